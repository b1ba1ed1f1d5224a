/*
 * Turns server messages into game state. install creates the one handler and makes it the
 * dispatcher's active target, and the dispatcher then calls handleMessage with each packet. The
 * packet type picks a case. That case reads the body from the packet's input stream in a fixed
 * field order, builds registry, inventory, farm or world objects from it, and passes them to
 * ItemRegistry, FarmScreen, WorldScreen or the player. Types with no case are ignored and their
 * body is left unread. Exceptions raised while reading are printed and do not reach the caller.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class MessageHandler implements MessageTarget {

    private static MessageHandler instance;

    /**
     * Repeated calls keep the same handler object but set it as the active one again each time.
     */
    public static void install() {
        if (instance == null) MessageHandler.instance = new MessageHandler();
        MessageDispatcher.getInstance().activeHandler = MessageHandler.instance;
    }

    /**
     * Dispatches an incoming packet to the game logic by its type.
     */
    public final void handleMessage(final PacketBuffer packet) {
        try {
            System.out.println(new StringBuffer().append("msg: ").append(packet.type).toString());
            switch (packet.type) {

                case 51: {
                    // pairs of shorts; only the second value of each pair is passed on
                    final byte size = packet.getInputStream().readByte();
                    final short[] firstValues = new short[size];
                    final short[] sizes = new short[size];
                    for (int i = 0; i < size; ++i) {
                        firstValues[i] = packet.getInputStream().readShort();
                        sizes[i] = packet.getInputStream().readShort();
                    }
                    // Java evaluates arguments left to right, so the two ints after the pairs fill
                    // the third and fourth parameters in stream order.
                    ItemRegistry.setImageSizes(size, sizes, packet.getInputStream().readInt(), packet.getInputStream().readInt());
                    return;
                }
                case 54: {
                    // two shorts followed by a length-prefixed byte block
                    final short short1 = packet.getInputStream().readShort();
                    final short short2 = packet.getInputStream().readShort();
                    // The length is unsigned, from 0 to 65535, and the bytes follow it directly.
                    final int size = packet.getInputStream().readUnsignedShort();
                    final byte[] data = new byte[size];
                    for (int j = 0; j < size; ++j) {
                        data[j] = packet.getInputStream().readByte();
                    }
                    ItemRegistry.loadChunk(short1, short2, data);
                    return;
                }
                case 55: {
                    // effect table, indexed by effect id
                    final short short1 = packet.getInputStream().readShort();
                    final Vector effectList = new Vector();
                    // Tracks the largest id so the final table can be indexed directly by id.
                    short short2 = 0;
                    for (int i = 0; i < short1; ++i) {
                        final ImageRegion effect = new ImageRegion();
                        effect.id = packet.getInputStream().readShort();
                        if (effect.id > short2) {
                            short2 = effect.id;
                        }
                        effect.imageId = packet.getInputStream().readShort();
                        effect.x = packet.getInputStream().readByte();
                        effect.y = packet.getInputStream().readByte();
                        effect.width = packet.getInputStream().readByte();
                        effect.height = packet.getInputStream().readByte();
                        effectList.addElement(effect);
                    }
                    // Example: ids 3 and 7 give a table of 8 in which slots 0-2 and 4-6 stay null.
                    // A repeated id keeps the last entry read. With no entries the table still has
                    // one empty slot.
                    final ImageRegion[] effects = new ImageRegion[short2 + 1];
                    for (short i = 0; i < short1; ++i) {
                        final ImageRegion effect = (ImageRegion) effectList.elementAt(i);
                        effects[effect.id] = effect;
                    }
                    ItemRegistry.setEffects(effects);
                    return;
                }
                case 56: {
                    // sprite, item and produce definitions
                    final short spriteCount = packet.getInputStream().readShort();
                    final CropDefinition[] sprites = new CropDefinition[spriteCount];
                    for (short i = 0; i < spriteCount; ++i) {
                        sprites[i] = new CropDefinition();
                        // Each sprite record is read in this exact field order; reading one field
                        // too many or too few shifts every later field, including the item and
                        // produce lists.
                        sprites[i].typeId = packet.getInputStream().readByte();
                        sprites[i].name = packet.getInputStream().readUTF();
                        // The description is not sent; it is the name in lower case.
                        sprites[i].description = sprites[i].name.toLowerCase();
                        sprites[i].flags = new byte[2];
                        sprites[i].flags[0] = packet.getInputStream().readByte();
                        sprites[i].flags[1] = packet.getInputStream().readByte();
                        sprites[i].harvestHours = packet.getInputStream().readShort();
                        sprites[i].growHours = packet.getInputStream().readShort();
                        sprites[i].prices[0] = packet.getInputStream().readShort();
                        sprites[i].cropYield = packet.getInputStream().readShort();
                        sprites[i].sellPrice = packet.getInputStream().readShort();
                        sprites[i].frames = new short[8];
                        for (int k = 0; k < sprites[i].frames.length; ++k) {
                            sprites[i].frames[k] = packet.getInputStream().readShort();
                        }
                    }
                    // Item records carry only an id and their first value at this point.
                    final short itemCount = packet.getInputStream().readShort();
                    final Item[] items = new Item[itemCount];
                    for (short i = 0; i < itemCount; ++i) {
                        items[i] = new Item();
                        items[i].id = packet.getInputStream().readByte();
                        items[i].values[0] = packet.getInputStream().readShort();
                    }
                    // The second price of each sprite and the second value of each item arrive in
                    // separate passes after both lists, reusing the counts from the first passes.
                    for (short i = 0; i < spriteCount; ++i) {
                        sprites[i].prices[1] = packet.getInputStream().readShort();
                    }
                    for (short i = 0; i < itemCount; ++i) {
                        items[i].values[1] = packet.getInputStream().readShort();
                    }
                    // Unlike sprites, produce entries carry their own name and description in the
                    // stream.
                    final short produceCount = packet.getInputStream().readShort();
                    final Vector produce = new Vector();
                    for (short n = 0; n < produceCount; ++n) {
                        final ProduceInfo produceInfo = new ProduceInfo();
                        produceInfo.kind = packet.getInputStream().readByte();
                        produceInfo.name = packet.getInputStream().readUTF();
                        produceInfo.description = packet.getInputStream().readUTF();
                        produceInfo.prices[0] = packet.getInputStream().readInt();
                        produceInfo.prices[1] = packet.getInputStream().readShort();
                        produceInfo.growTime = packet.getInputStream().readShort();
                        produceInfo.image = packet.getInputStream().readShort();
                        produce.addElement(produceInfo);
                    }
                    ItemRegistry.setGameData(spriteCount, sprites, items, produce);
                    return;
                }
                case 60: {
                    // player inventory; codes above 100 go to a separate list
                    final byte count = packet.getInputStream().readByte();
                    final Vector seeds = new Vector();
                    final Vector supplies = new Vector();
                    for (int i = 0; i < count; ++i) {
                        final Item item = new Item();
                        item.id = packet.getInputStream().readByte();
                        item.count = packet.getInputStream().readShort();
                        if (item.id > 100) {
                            supplies.addElement(item);
                        } else {
                            seeds.addElement(item);
                        }
                    }
                    // A second byte counts the produce entries; a count of zero or less reads
                    // none.
                    byte produceCount = packet.getInputStream().readByte();
                    final Vector produceList = new Vector();
                    while (produceCount-- > 0) {
                        final Item item = new Item();
                        item.id = packet.getInputStream().readByte();
                        item.count = packet.getInputStream().readShort();
                        produceList.addElement(item);
                    }
                    // The farm balance goes into balances[1], the same slot that case 75 writes.
                    GameMidlet.player.balances[1] = packet.getInputStream().readInt();
                    GameMidlet.player.health = packet.getInputStream().readByte();
                    GameMidlet.player.healthPercent = packet.getInputStream().readByte();
                    // The returned screen is discarded here and in later cases; the call runs only
                    // for its effect before the static FarmScreen method.
                    FarmScreen.getInstance();
                    FarmScreen.setInventories(seeds, produceList, supplies);
                    // Only when ItemRegistry.state is 0 does the inventory reply go on to an area
                    // request and image loading.
                    if (ItemRegistry.state == 0) {
                        WorldRequestSender.getInstance().sendEnterArea(25, 0);
                        FarmScreen.loadImages();
                    }
                    return;
                }
                case 61: {
                    // farm contents: plots and livestock
                    final int farmId = packet.getInputStream().readInt();
                    final Vector plots = new Vector();
                    final Vector animals = new Vector();
                    // A farm id of -1 reads nothing more, and enterFarm then gets two empty lists.
                    if (farmId != -1) {
                        final byte plotCount = packet.getInputStream().readByte();
                        for (int i = 0; i < plotCount; ++i) {
                            final FarmPlot cropPlot = new FarmPlot();
                            cropPlot.cropId = packet.getInputStream().readByte();
                            // An empty plot, with cropId -1, has no further fields but still takes
                            // its slot, so plot positions follow stream order.
                            if (cropPlot.cropId == -1) {
                                plots.addElement(cropPlot);
                            } else {
                                cropPlot.progress = packet.getInputStream().readShort();
                                // The stored progress times 60 gives grownSeconds, so 5 becomes
                                // 300.
                                cropPlot.grownSeconds = cropPlot.progress * 60;
                                cropPlot.fertilizer = packet.getInputStream().readByte();
                                cropPlot.taken = packet.getInputStream().readByte();
                                cropPlot.dry = packet.getInputStream().readBoolean();
                                cropPlot.hasPests = packet.getInputStream().readBoolean();
                                cropPlot.hasGrass = packet.getInputStream().readBoolean();
                                plots.addElement(cropPlot);
                            }
                        }
                        final byte animalCount = packet.getInputStream().readByte();
                        // On map 24 the list is kept so that its objects can be reused below; on
                        // other maps the counters and the list are cleared first.
                        if (GameMap.mapId != 24) {
                            PenAnimal.cowCount = 0;
                            PenAnimal.pigCount = 0;
                            PenAnimal.totalCount = 0;
                            GuardDog.count = 0;
                            Chicken.count = 0;
                            Chicken.collectable = 0;
                            FarmScreen.livestock.removeAllElements();
                        }
                        for (int i = 0; i < animalCount; ++i) {
                            final byte kind = packet.getInputStream().readByte();
                            final int size = FarmScreen.livestock.size();
                            FarmAnimal actor;
                            // Reuse needs a non-empty list whose size equals the incoming count,
                            // so that index i matches. Otherwise new objects are built, even on
                            // map 24, without clearing the old list.
                            if ((GameMap.mapId == 24 && size != 0 && size == animalCount)) {
                                // on map 24 the existing livestock objects are reused
                                actor = (FarmAnimal) FarmScreen.livestock.elementAt(i);
                            } else {
                                // Kind 50 makes a Chicken, 51 and 52 a PenAnimal given that kind,
                                // and 53 a GuardDog. Any other kind, including -1, makes a plain
                                // FarmAnimal.
                                switch (kind - 50) {
                                    case 0: {
                                        Chicken.livestockIndex = i;
                                        actor = new Chicken(i);
                                        break;
                                    }
                                    case 1: {
                                        actor = new PenAnimal(i, (byte) 51);
                                        break;
                                    }
                                    case 2: {
                                        actor = new PenAnimal(i, (byte) 52);
                                        break;
                                    }
                                    case 3: {
                                        actor = new GuardDog(i);
                                        break;
                                    }
                                    default: {
                                        actor = new FarmAnimal();
                                        break;
                                    }
                                }
                            }
                            // A kind of -1 has no further fields and is left out of animals, even
                            // though an object was still made or reused for it.
                            if (kind != -1) {
                                actor.kind = kind;
                                actor.ageMinutes = packet.getInputStream().readInt();
                                actor.power = packet.getInputStream().readByte();
                                // One byte is read and dropped to keep the stream aligned.
                                packet.getInputStream().readByte();
                                actor.produceCount = packet.getInputStream().readByte();
                                actor.hungry = packet.getInputStream().readBoolean();
                                actor.sick[0] = packet.getInputStream().readBoolean();
                                actor.sick[1] = packet.getInputStream().readBoolean();
                                animals.addElement(actor);
                            }
                        }
                    }
                    FarmScreen.getInstance().enterFarm(farmId, plots, animals);
                    return;
                }
                case 62: {
                    // single stock change with a byte count
                    final Item item = new Item();
                    item.id = packet.getInputStream().readByte();
                    // The count here is a signed byte, unlike the short used for inventory counts
                    // in case 60.
                    item.count = packet.getInputStream().readByte();
                    final int balance = packet.getInputStream().readInt();
                    final byte currency = packet.getInputStream().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.addStock(item, balance, currency);
                    return;
                }
                case 63: {
                    final int earned = packet.getInputStream().readInt();
                    final int balance = packet.getInputStream().readInt();
                    FarmScreen.getInstance();
                    FarmScreen.showSellResult(earned, balance);
                    return;
                }
                case 64: {
                    // The leading int is read only to skip it, as in cases 67 and 73.
                    packet.getInputStream().readInt();
                    final byte index = packet.getInputStream().readByte();
                    final byte cropId = packet.getInputStream().readByte();
                    FarmScreen.getInstance().plantCrop(index, cropId);
                    return;
                }
                case 65: {
                    // event codes 101 and 104 carry an extra byte; codes above 103 are handled separately
                    final byte target = packet.getInputStream().readByte();
                    final byte code = packet.getInputStream().readByte();
                    // Stays -1 when the code carries no extra byte.
                    byte value = -1;
                    if (code == 101 || code == 104) {
                        value = packet.getInputStream().readByte();
                    }
                    // Codes are signed bytes, so negative codes also take the plot path.
                    if (code <= 103) {
                        FarmScreen.getInstance();
                        FarmScreen.updatePlotValue(target, code, value);
                    } else {
                        FarmScreen.getInstance();
                        FarmScreen.updateLivestockStat(target, code, value);
                    }
                    return;
                }
                case 66: {
                    final byte index = packet.getInputStream().readByte();
                    final short amount = packet.getInputStream().readShort();
                    FarmScreen.getInstance();
                    FarmScreen.harvestPlot(index, amount);
                    return;
                }
                case 67: {
                    final FarmScreen instance = FarmScreen.getInstance();
                    packet.getInputStream().readInt();
                    instance.showCaughtMessage();
                    return;
                }
                case 69: {
                    FarmScreen.getInstance().showLandBuyMenu(packet.getInputStream().readUTF());
                    return;
                }
                case 70: {
                    final int farmId = packet.getInputStream().readInt();
                    final int balance = packet.getInputStream().readInt();
                    final byte currency = packet.getInputStream().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.buyPlot(farmId, balance, currency);
                    return;
                }
                case 71: {
                    // single stock change without a count
                    final Item item = new Item();
                    // No count is read, so addStock gets whatever count a new Item starts with.
                    item.id = packet.getInputStream().readByte();
                    final int balance = packet.getInputStream().readInt();
                    final byte currency = packet.getInputStream().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.addStock(item, balance, currency);
                    return;
                }
                case 72: {
                    final byte action = packet.getInputStream().readByte();
                    final String message = packet.getInputStream().readUTF();
                    FarmScreen.getInstance().confirmSellAnimal(action, message);
                    return;
                }
                case 73: {
                    packet.getInputStream().readInt();
                    final byte animalId = packet.getInputStream().readByte();
                    final int balance = packet.getInputStream().readInt();
                    FarmScreen.getInstance();
                    FarmScreen.sellAnimal(animalId, balance);
                    return;
                }
                case 74: {
                    final byte animalId = packet.getInputStream().readByte();
                    final short amount = packet.getInputStream().readShort();
                    FarmScreen.getInstance();
                    FarmScreen.addLivestockProduce(animalId, amount);
                    return;
                }
                case 75: {
                    // money transfer confirmed
                    final int money = packet.getInputStream().readInt();
                    final int farmMoney = packet.getInputStream().readInt();
                    // Cash is set through setMoney, while the farm balance is written straight
                    // into balances[1].
                    GameMidlet.player.setMoney(money);
                    GameMidlet.player.balances[1] = farmMoney;
                    GameCanvas.showMessage("Đã chuyển tiền thành công.");
                    return;
                }
                case 76: {
                    final int playerId = packet.getInputStream().readInt();
                    final short x = packet.getInputStream().readShort();
                    final short y = packet.getInputStream().readShort();
                    final byte dir = packet.getInputStream().readByte();
                    WorldScreen.getInstance();
                    WorldScreen.movePlayer(playerId, x, y, dir);
                    return;
                }
                case 77: {
                    // chat message
                    final int playerId = packet.getInputStream().readInt();
                    final String message = packet.getInputStream().readUTF();
                    WorldScreen.getInstance();
                    WorldScreen.addChat(playerId, message);
                    return;
                }
                default:
                    return;
            }
        } catch (final Exception ex) {
            // A read failure ends the case where it happens. Fields or counters that the case
            // changed earlier stay changed, and the registry or screen call at the end of the case
            // is skipped.
            ex.printStackTrace();
            return;
        }
    }
}
