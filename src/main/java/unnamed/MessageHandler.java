package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class MessageHandler implements MessageTarget {

    private static MessageHandler install;

    public static void install() {
        if (install == null) MessageHandler.install = new MessageHandler();
        MessageHandler2.getInstance().activeHandler = MessageHandler.install;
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
                    final byte buffer = packet.getInputStream().readByte();
                    final short[] array4 = new short[buffer];
                    final short[] array5 = new short[buffer];
                    for (int i = 0; i < buffer; ++i) {
                        array4[i] = packet.getInputStream().readShort();
                        array5[i] = packet.getInputStream().readShort();
                    }
                    ItemRegistry.setShortTable(buffer, array5, packet.getInputStream().readInt(), packet.getInputStream().readInt());
                    return;
                }
                case 54: {
                    // two shorts followed by a length-prefixed byte block
                    final short short1 = packet.getInputStream().readShort();
                    final short short2 = packet.getInputStream().readShort();
                    final int buffer = packet.getInputStream().readUnsignedShort();
                    final byte[] array6 = new byte[buffer];
                    for (int j = 0; j < buffer; ++j) {
                        array6[j] = packet.getInputStream().readByte();
                    }
                    ItemRegistry.loadChunk(short1, short2, array6);
                    return;
                }
                case 55: {
                    // effect table, indexed by effect id
                    final short short1 = packet.getInputStream().readShort();
                    final Vector vector = new Vector();
                    short short2 = 0;
                    for (int i = 0; i < short1; ++i) {
                        final Effect effect = new Effect();
                        effect.id = packet.getInputStream().readShort();
                        if (effect.id > short2) {
                            short2 = effect.id;
                        }
                        effect.imageId = packet.getInputStream().readShort();
                        effect.x = packet.getInputStream().readByte();
                        effect.y = packet.getInputStream().readByte();
                        effect.width = packet.getInputStream().readByte();
                        effect.height = packet.getInputStream().readByte();
                        vector.addElement(effect);
                    }
                    final Effect[] array = new Effect[short2 + 1];
                    for (short short3 = 0; short3 < short1; ++short3) {
                        final Effect effect2 = (Effect) vector.elementAt(short3);
                        array[effect2.id] = effect2;
                    }
                    ItemRegistry.setEffects(array);
                    return;
                }
                case 56: {
                    // sprite, item and produce definitions
                    final short short4 = packet.getInputStream().readShort();
                    final Sprite[] array7 = new Sprite[short4];
                    for (short short5 = 0; short5 < short4; ++short5) {
                        array7[short5] = new Sprite();
                        array7[short5].typeId = packet.getInputStream().readByte();
                        array7[short5].name = packet.getInputStream().readUTF();
                        array7[short5].description = array7[short5].name.toLowerCase();
                        array7[short5].flags = new byte[2];
                        array7[short5].flags[0] = packet.getInputStream().readByte();
                        array7[short5].flags[1] = packet.getInputStream().readByte();
                        array7[short5].width = packet.getInputStream().readShort();
                        array7[short5].height = packet.getInputStream().readShort();
                        array7[short5].offsets[0] = packet.getInputStream().readShort();
                        array7[short5].originX = packet.getInputStream().readShort();
                        array7[short5].originY = packet.getInputStream().readShort();
                        array7[short5].frames = new short[8];
                        for (int k = 0; k < array7[short5].frames.length; ++k) {
                            array7[short5].frames[k] = packet.getInputStream().readShort();
                        }
                    }
                    final short short6 = packet.getInputStream().readShort();
                    final Item[] array8 = new Item[short6];
                    for (short short7 = 0; short7 < short6; ++short7) {
                        array8[short7] = new Item();
                        array8[short7].id = packet.getInputStream().readByte();
                        array8[short7].values[0] = packet.getInputStream().readShort();
                    }
                    for (short short8 = 0; short8 < short4; ++short8) {
                        array7[short8].offsets[1] = packet.getInputStream().readShort();
                    }
                    for (short short9 = 0; short9 < short6; ++short9) {
                        array8[short9].values[1] = packet.getInputStream().readShort();
                    }
                    final short short10 = packet.getInputStream().readShort();
                    final Vector vector2 = new Vector();
                    for (short n = 0; n < short10; ++n) {
                        final ProduceInfo produceInfo = new ProduceInfo();
                        produceInfo.kind = packet.getInputStream().readByte();
                        produceInfo.name = packet.getInputStream().readUTF();
                        produceInfo.description = packet.getInputStream().readUTF();
                        produceInfo.prices[0] = packet.getInputStream().readInt();
                        produceInfo.prices[1] = packet.getInputStream().readShort();
                        produceInfo.growTime = packet.getInputStream().readShort();
                        produceInfo.image = packet.getInputStream().readShort();
                        vector2.addElement(produceInfo);
                    }
                    ItemRegistry.setGameData(short4, array7, array8, vector2);
                    return;
                }
                case 60: {
                    // player inventory; codes above 100 go to a separate list
                    final byte byte1 = packet.getInputStream().readByte();
                    final Vector vector3 = new Vector();
                    final Vector vector4 = new Vector();
                    for (int n2 = 0; n2 < byte1; ++n2) {
                        final Item item = new Item();
                        item.id = packet.getInputStream().readByte();
                        item.count = packet.getInputStream().readShort();
                        if (item.id > 100) {
                            vector4.addElement(item);
                        } else {
                            vector3.addElement(item);
                        }
                    }
                    byte byte2 = packet.getInputStream().readByte();
                    final Vector vector5 = new Vector();
                    while (byte2-- > 0) {
                        final Item item2 = new Item();
                        item2.id = packet.getInputStream().readByte();
                        item2.count = packet.getInputStream().readShort();
                        vector5.addElement(item2);
                    }
                    GameMidlet.player.stats[1] = packet.getInputStream().readInt();
                    GameMidlet.player.spareByte = packet.getInputStream().readByte();
                    GameMidlet.player.altFacing = packet.getInputStream().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.setInventories(vector3, vector5, vector4);
                    if (ItemRegistry.state == 0) {
                        BoardActionSender.getInstance().sendPosition(25, 0);
                        FarmScreen.loadImages();
                    }
                    return;
                }
                case 61: {
                    // farm contents: plots and livestock
                    final int int1 = packet.getInputStream().readInt();
                    final Vector vector6 = new Vector();
                    final Vector vector7 = new Vector();
                    if (int1 != -1) {
                        final byte byte3 = packet.getInputStream().readByte();
                        for (int n3 = 0; n3 < byte3; ++n3) {
                            final FarmPlot cropPlot = new FarmPlot();
                            cropPlot.cropId = packet.getInputStream().readByte();
                            if (cropPlot.cropId == -1) {
                                vector6.addElement(cropPlot);
                            } else {
                                cropPlot.progress = packet.getInputStream().readShort();
                                cropPlot.plantedTime = cropPlot.progress * 60;
                                cropPlot.fertilizer = packet.getInputStream().readByte();
                                cropPlot.taken = packet.getInputStream().readByte();
                                cropPlot.watered = packet.getInputStream().readBoolean();
                                cropPlot.hasPests = packet.getInputStream().readBoolean();
                                cropPlot.hasGrass = packet.getInputStream().readBoolean();
                                vector6.addElement(cropPlot);
                            }
                        }
                        final byte byte4 = packet.getInputStream().readByte();
                        if (GameMap.mapId != 24) {
                            Cow.countX = 0;
                            Cow.countW = 0;
                            Cow.countT = 0;
                            ChaseNpc.count = 0;
                            SeekingActor.count = 0;
                            SeekingActor.collectable = 0;
                            FarmScreen.livestock.removeAllElements();
                        }
                        for (int n4 = 0; n4 < byte4; ++n4) {
                            final byte byte5 = packet.getInputStream().readByte();
                            final int size = FarmScreen.livestock.size();
                            Projectile actor;
                            if ((GameMap.mapId == 24 && size != 0 && size == byte4)) {
                                // on map 24 the existing livestock objects are reused
                                actor = (Projectile) FarmScreen.livestock.elementAt(n4);
                            } else {
                                switch (byte5 - 50) {
                                    case 0: {
                                        SeekingActor.countA = n4;
                                        actor = new SeekingActor(n4);
                                        break;
                                    }
                                    case 1: {
                                        actor = new Cow(n4, (byte) 51);
                                        break;
                                    }
                                    case 2: {
                                        actor = new Cow(n4, (byte) 52);
                                        break;
                                    }
                                    case 3: {
                                        actor = new ChaseNpc(n4);
                                        break;
                                    }
                                    default: {
                                        actor = new Projectile();
                                        break;
                                    }
                                }
                            }
                            if (byte5 != -1) {
                                actor.kind = byte5;
                                actor.timeLeft = packet.getInputStream().readInt();
                                actor.power = packet.getInputStream().readByte();
                                packet.getInputStream().readByte();
                                actor.score = packet.getInputStream().readByte();
                                actor.done = packet.getInputStream().readBoolean();
                                actor.sideHit[0] = packet.getInputStream().readBoolean();
                                actor.sideHit[1] = packet.getInputStream().readBoolean();
                                vector7.addElement(actor);
                            }
                        }
                    }
                    FarmScreen.getInstance().enterFarm(int1, vector6, vector7);
                    return;
                }
                case 62: {
                    // single stock change with a byte count
                    final Item item3 = new Item();
                    item3.id = packet.getInputStream().readByte();
                    item3.count = packet.getInputStream().readByte();
                    final int int2 = packet.getInputStream().readInt();
                    final byte byte7 = packet.getInputStream().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.addStock(item3, int2, byte7);
                    return;
                }
                case 63: {
                    final int int3 = packet.getInputStream().readInt();
                    final int int4 = packet.getInputStream().readInt();
                    FarmScreen.getInstance();
                    FarmScreen.showSellResult(int3, int4);
                    return;
                }
                case 64: {
                    packet.getInputStream().readInt();
                    final byte byte8 = packet.getInputStream().readByte();
                    final byte byte9 = packet.getInputStream().readByte();
                    FarmScreen.getInstance().plantCrop(byte8, byte9);
                    return;
                }
                case 65: {
                    // event codes 101 and 104 carry an extra byte; codes above 103 are handled separately
                    final byte byte10 = packet.getInputStream().readByte();
                    final byte byte11 = packet.getInputStream().readByte();
                    byte byte12 = -1;
                    if (byte11 == 101 || byte11 == 104) {
                        byte12 = packet.getInputStream().readByte();
                    }
                    if (byte11 <= 103) {
                        FarmScreen.getInstance();
                        FarmScreen.updatePlotValue(byte10, byte11, byte12);
                    } else {
                        FarmScreen.getInstance();
                        FarmScreen.updateLivestockStat(byte10, byte11, byte12);
                    }
                    return;
                }
                case 66: {
                    final byte byte13 = packet.getInputStream().readByte();
                    final short short11 = packet.getInputStream().readShort();
                    FarmScreen.getInstance();
                    FarmScreen.harvestPlot(byte13, short11);
                    return;
                }
                case 67: {
                    final FarmScreen instance = FarmScreen.getInstance();
                    packet.getInputStream().readInt();
                    instance.showCaughtMessage();
                    return;
                }
                case 69: {
                    FarmScreen.getInstance().showBuyMenu(packet.getInputStream().readUTF());
                    return;
                }
                case 70: {
                    final int int5 = packet.getInputStream().readInt();
                    final int int6 = packet.getInputStream().readInt();
                    final byte byte14 = packet.getInputStream().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.buyPlot(int5, int6, byte14);
                    return;
                }
                case 71: {
                    // single stock change without a count
                    final Item item4 = new Item();
                    item4.id = packet.getInputStream().readByte();
                    final int int7 = packet.getInputStream().readInt();
                    final byte byte15 = packet.getInputStream().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.addStock(item4, int7, byte15);
                    return;
                }
                case 72: {
                    final byte byte16 = packet.getInputStream().readByte();
                    final String utf = packet.getInputStream().readUTF();
                    FarmScreen.getInstance().confirmAction(byte16, utf);
                    return;
                }
                case 73: {
                    packet.getInputStream().readInt();
                    final byte byte17 = packet.getInputStream().readByte();
                    final int int8 = packet.getInputStream().readInt();
                    FarmScreen.getInstance();
                    FarmScreen.sellAnimal(byte17, int8);
                    return;
                }
                case 74: {
                    final byte byte18 = packet.getInputStream().readByte();
                    final short short12 = packet.getInputStream().readShort();
                    FarmScreen.getInstance();
                    FarmScreen.addLivestockProduce(byte18, short12);
                    return;
                }
                case 75: {
                    // money transfer confirmed
                    final int int9 = packet.getInputStream().readInt();
                    final int int10 = packet.getInputStream().readInt();
                    GameMidlet.player.setId(int9);
                    GameMidlet.player.stats[1] = int10;
                    GameCanvas.showMessage("Đã chuyển tiền thành công.");
                    return;
                }
                case 76: {
                    final int int11 = packet.getInputStream().readInt();
                    final short short13 = packet.getInputStream().readShort();
                    final short short14 = packet.getInputStream().readShort();
                    final byte byte19 = packet.getInputStream().readByte();
                    FriendMenu.getInstance();
                    FriendMenu.movePlayer(int11, short13, short14, byte19);
                    return;
                }
                case 77: {
                    // chat message
                    final int int12 = packet.getInputStream().readInt();
                    final String utf2 = packet.getInputStream().readUTF();
                    FriendMenu.getInstance();
                    FriendMenu.addChat(int12, utf2);
                    return;
                }
                default:
                    return;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        }
    }
}
