/*
 * Decodes world-map packets by type and forwards their fields to the world, shop and fishing
 * screens; install makes the single instance the dispatcher's active handler. Fields are read as
 * call arguments, which Java evaluates left to right, so each call's argument order has to match
 * the packet layout. Some types are handed whole to a new MessageHandler or HousePacketHandler. A
 * read error prints its trace and drops the rest of that packet, and unknown types are ignored.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import main.GameCanvas;

public final class WorldPacketHandler implements MessageTarget {
    private static WorldPacketHandler instance = new WorldPacketHandler();

    public static void install() {
        MessageDispatcher.getInstance().activeHandler = instance;
    }

    /**
     * Reads a player id and a pet id. If the player is on the map, its pet is set and refreshed
     * there; otherwise both fields are read and dropped. Errors are caught here rather than in
     * handleMessage.
     */
    public static void readPlayerPet(PacketBuffer packet) {
        try {
            DataInputStream in = packet.getInputStream();
            PlayerCharacter player = GameMap.findPlayer(in.readInt());
            short petId = in.readShort();
            if (player != null) {
                player.setPet(petId);
                GameMap.updatePet(player);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void handleMessage(PacketBuffer packet) {
        try {
            DataInputStream in = packet.getInputStream();
            switch (packet.type) {
                case 51:
                    readPlayerPet(packet);
                    break;
                case 52: {
                    // Only PlayerCharacter entries are added; any other roster objects are
                    // skipped.
                    Vector players = MessageDispatcher.readRoster(packet);
                    for (int i = 0; i < players.size(); i++) {
                        if (players.elementAt(i) instanceof PlayerCharacter) {
                            WorldScreen.getInstance().addPlayer((PlayerCharacter) players.elementAt(i));
                        }
                    }
                    break;
                }
                case 53:
                    WorldScreen.removePlayer(in.readInt());
                    break;
                case 54:
                    // Read in order: the id, two shorts, then a byte.
                    WorldScreen.movePlayer(in.readInt(), in.readShort(), in.readShort(), in.readByte());
                    break;
                case 55:
                    WorldScreen.addChat(in.readInt(), in.readUTF());
                    break;
                case 56:
                    WorldScreen.applyPlayerAction(in.readInt(), in.readByte());
                    break;
                case 58:
                    // Six fields in order: two ints, a short, a string, an int and a byte.
                    WorldScreen.getInstance().onGiftResult(in.readInt(), in.readInt(), in.readShort(), in.readUTF(), in.readInt(), in.readByte());
                    break;
                case 59:
                    WorldScreen.getInstance().onInteractionResult(in.readInt(), in.readInt(), in.readShort(), in.readUTF());
                    break;
                case 60:
                    WorldScreen.onBuyResult(in.readShort(), in.readInt());
                    break;
                case 61:
                    WorldScreen.getInstance().showShopCategory(in.readUTF(), in.readByte());
                    break;
                case -62: {
                    // A byte count, then that many ints; a count of 3 reads 12 more bytes.
                    int[] values = new int[in.readByte()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = in.readInt();
                    }
                    WorldScreen.getInstance().showStats(values);
                    break;
                }
                case -68:
                    WorldScreen.getInstance().handleInvite(in.readByte(), in.readInt());
                    break;
                case -69:
                    // The confirm text comes from the server; confirming runs OpenLobbyAction.
                    GameCanvas.showConfirm(in.readUTF(), new OpenLobbyAction(this));
                    break;
                case -39:
                    ShopScreen2.getInstance().onPurchased(in.readShort(), in.readInt(), in.readByte());
                    break;
                case 75:    // the money screen's transfer, answered as on the farm
                    new MessageHandler().handleMessage(packet);
                    break;
                case -45:   // the house's answers, whichever handler entering the house left in place
                case -46:
                case -66:
                case -74:
                case -75:
                case -65:   // the house again, as a guest sees it after its owner's swap
                    new HousePacketHandler().handleMessage(packet);
                    break;
                // Types 82-88 drive the fishing screen; 87 goes to a static method and needs no
                // instance.
                case 82:
                    FishingScreen.getInstance().addLine(in.readInt());
                    break;
                case 83:
                    FishingScreen.getInstance().onBite(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                    break;
                case 84:
                    FishingScreen.getInstance().endCatch(in.readInt(), in.readInt());
                    break;
                case 85:
                    FishingScreen.getInstance().removeLine(in.readInt());
                    break;
                case 86:
                    FishingScreen.getInstance().showResult(in.readBoolean(), in.readUTF());
                    break;
                case 87:
                    FishingScreen.addLineInWater(in.readInt(), in.readByte());
                    break;
                case 88:
                    FishingScreen.getInstance().showFishInfo(in.readInt(), in.readByte(), in.readByte(), in.readInt(), in.readShort());
                    break;
            }
        } catch (Exception ex) {
            // Any exception, such as running out of bytes, ends this packet only; the handler
            // stays installed.
            ex.printStackTrace();
        }
    }
}
