/*
 * Packet handler for the house and home area. registerHandler installs the one shared instance as
 * the dispatcher's active handler. handleMessage switches on the packet type and reads its fields
 * from the packet's input stream in a fixed order, which must match the sender's layout. It builds
 * furniture, tile, character and layer data from those fields, hands them to the HouseEditor or
 * WorldScreen singletons, or opens a password dialog. Any exception is printed and the rest of
 * that packet is dropped.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class HousePacketHandler implements MessageTarget {

	private static HousePacketHandler instance = new HousePacketHandler();

	/**
	 * Đặt đối tượng này làm bộ xử lý gói tin hiện tại.
	 */
	public static void registerHandler() {
		MessageDispatcher.getInstance().activeHandler = instance;
	}

	public final void handleMessage(PacketBuffer packet) {
		try {
			switch (packet.type) {
			case -75:
				int houseId = packet.getInputStream().readInt();
				// The house id read above travels with the callback, so the password typed later
				// is tied to this house; the dialog then becomes the visible popup.
				GameCanvas.inputDialog.show("Đặt mật khẩu", new SendHousePasswordAction(this,
						houseId), 0);
				GameCanvas.popup = GameCanvas.inputDialog;
				break;


			case -74:
				Furniture added = new Furniture();

				added.typeId = packet.getInputStream().readShort();
				// Positions arrive in grid cells and are scaled by 24 into map pixels.
				added.posX = 24 * packet.getInputStream().readByte();
				added.posY = 24 * packet.getInputStream().readByte();

				HouseEditor.getInstance().addFurniture(added);
				break;
			case -73:
				short wallThreshold = packet.getInputStream().readShort();

				int tileCount = packet.getInputStream().readInt();
				// The length is checked against the bytes still in the stream before the array is
				// allocated, so a negative or oversized count skips this packet.
				if (tileCount < 0
						|| tileCount > packet.getInputStream().available())
					break;
				byte[] tileData = new byte[tileCount];
				packet.getInputStream().read(tileData);

				HouseEditor.getInstance().saveTileMap(tileData, wallThreshold);
				break;
			case -67:
				byte slot = packet.getInputStream().readByte();
				byte friendId = -1;
				short timeLeft = 0;
				Vector playerCharacters = null;
				// A non-zero slot is followed by a count-prefixed list of player ids and areas.
				// Zero is followed by a time and a friend id instead. Fields that are not read
				// keep -1, 0 or null.
				if (slot != 0) {
					playerCharacters = new Vector();

					short count = packet.getInputStream().readShort();
					for (int i = 0; i < count; i++) {
						PlayerCharacter playerCharacter = new PlayerCharacter();

						playerCharacter.id = packet.getInputStream().readInt();
						playerCharacter.area = packet.getInputStream()
								.readByte();

						playerCharacters.addElement(playerCharacter);
					}
				} else {
					timeLeft = packet.getInputStream().readShort();
					friendId = packet.getInputStream().readByte();
				}

				HouseEditor.getInstance().onLoadResult(slot, friendId, timeLeft,
						playerCharacters);
				break;
			case -66:
				Furniture furniture = new Furniture();

				furniture.typeId = packet.getInputStream().readShort();
				// Positions are passed on as read in grid units, with no scaling by 24 as in the
				// add and area cases.
				furniture.posX = packet.getInputStream().readByte();
				furniture.posY = packet.getInputStream().readByte();

				HouseEditor.getInstance().removeFurniture(furniture);
				break;
			case -65:
				byte areaId = packet.getInputStream().readByte();

				int ownerId = packet.getInputStream().readInt();

				// A short count comes first, then one signed byte per layer, widened to short, so
				// each value lies in -128..127.
				short[] layers = new short[packet
						.getInputStream().readShort()];
				for (int j = 0; j < layers.length; j++) {
					layers[j] = packet.getInputStream().readByte();
				}

				byte areaIsHq = packet.getInputStream().readByte();

				Vector furnitureList = new Vector();

				short furnitureCount = packet.getInputStream().readShort();
				for (int k = 0; k < furnitureCount; k++) {
					Furniture placed = new Furniture();

					placed.typeId = packet.getInputStream()
							.readShort();
					placed.posX = packet.getInputStream()
							.readByte();
					placed.posY = packet.getInputStream()
							.readByte();
					// Scaled after both reads, matching the pixel units of the single-add case.
					placed.posX *= 24;
					placed.posY *= 24;

					placed.variant = packet.getInputStream().readByte();

					furnitureList.addElement(placed);
				}

				Vector roster = MessageDispatcher.readRoster(packet);

				// Runs after every field and the roster have been read, and before loadArea
				// receives them.
				WorldPacketHandler.install();

				HouseEditor.getInstance().loadArea(areaId, ownerId, layers,
						areaIsHq, furnitureList, roster);
				break;
			case -46:
				short outfitId = packet.getInputStream().readShort();
				String name = packet.getInputStream().readUTF();

				HouseEditor.getInstance().onConfirm(outfitId, name);
				break;
			case -45:
				byte result;
				// -1 means the purchase failed; any other value goes to enter together with the
				// layers and flag read next.
				if ((result = packet.getInputStream().readByte()) == -1)
					GameCanvas.showMessage("Giao dịch không thành công.");
				else {
					short[] areaLayers = new short[packet
							.getInputStream().readShort()];
					for (int l = 0; l < areaLayers.length; l++) {
						areaLayers[l] = packet.getInputStream().readByte();
					}

					byte areaIsHq2 = packet.getInputStream().readByte();

					HouseEditor.getInstance().enter(result,
							areaLayers, areaIsHq2);
				}
				break;
			case -43:
				TileInfo[] labels = new TileInfo[packet.getInputStream()
						.readShort()];
				// Each definition reads a label and then two int prices, in that order.
				for (int i = 0; i < labels.length; i++) {
					labels[i] = new TileInfo();
					labels[i].label = packet.getInputStream().readUTF();
					labels[i].priceXu = packet.getInputStream().readInt();
					labels[i].priceLuong = packet.getInputStream().readInt();
				}

				HouseEditor.getInstance().setTileDefs(labels);
				break;
			case 51:
				WorldPacketHandler.readPlayerPet(packet);
				break;
			// Cases 55 and 77 share one layout, an int id and a UTF text, and both add a chat
			// line.
			case 55:
				int actorId = packet.getInputStream().readInt();
				String message = packet.getInputStream().readUTF();

				WorldScreen.getInstance().addChat(actorId,
						message);
				break;
			// Cases 54 and 76 share one layout: an int id, short x, short y and a byte direction.
			case 54:
				int friendId2 = packet.getInputStream().readInt();
				short x = packet.getInputStream().readShort();
				short y = packet.getInputStream().readShort();
				byte dir = packet.getInputStream().readByte();

				WorldScreen.movePlayer(friendId2,
						x, y, dir);
				break;
			case 77:
				int ownerId2 = packet.getInputStream().readInt();
				String text = packet.getInputStream().readUTF();

				WorldScreen.getInstance().addChat(ownerId2,
						text);
				break;
			case 76:
				int effectOwnerId = packet.getInputStream().readInt();
				short moveX = packet.getInputStream().readShort();
				short moveY = packet.getInputStream().readShort();

				byte moveDir = packet.getInputStream().readByte();

				WorldScreen.movePlayer(effectOwnerId, moveX, moveY,
						moveDir);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
