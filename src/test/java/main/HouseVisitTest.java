package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.FriendMenu;
import unnamed.GameMap;
import unnamed.HouseEditor;
import unnamed.ItemManager;

/** A friend's house, visited on the friend's invitation; the friend is a second player on its own connection. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HouseVisitTest {
	static Peer friend;

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("guest", "abc");
		toKhu1();
		friend = new Peer("host");
		friend.send(106, friend.payload().utf("bí mật"));        // the friend locks the house
	}

	@Test(timeout = 60000)
	public void b1_aWrongPasswordKeepsTheGuestOutside() throws Exception {
		acceptInvitation();
		GameCanvas.cache.panel.setText("sai");
		StandIn.key(-5);
		HouseTest.waitForDialog("Sai mật khẩu.");
		StandIn.key(-5);
		assertTrue(GameCanvas.currentScene != HouseEditor.instance);
		StandIn.key(-6);                                           // the village's "Menu"
		HouseTest.choose("Thoát");
		HouseTest.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof ItemManager;
			}
		});
		toKhu1();
	}

	@Test(timeout = 60000)
	public void b2_theRightPasswordOpensTheFriendsHouseWithoutTheOwnersMenu() throws Exception {
		acceptInvitation();
		GameCanvas.cache.panel.setText("bí mật");
		StandIn.key(-5);
		HouseTest.waitFor("the friend's house", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == HouseEditor.instance && GameCanvas.popup == null;
			}
		});
		assertEquals(8, GameMap.columns);
		StandIn.key(-5);
		HouseTest.waitFor("the guest's menu", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return HouseTest.indexOf("Thoát") >= 0;
			}
		});
		assertEquals(-1, HouseTest.indexOf("Chỉnh sửa nhà"));
		StandIn.key(-7);
	}

	/** The friend invites; the guest says yes and is asked for the house's password. */
	static void acceptInvitation() throws Exception {
		friend.send(-68, friend.payload().b(0).i(GameMidlet.player.id));
		HouseTest.answer("Có");
		HouseTest.waitFor("the password question", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.popup == GameCanvas.cache;
			}
		});
	}

	static void toKhu1() throws Exception {
		HouseTest.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof ItemManager;
			}
		});
		while (ItemManager.getInstance().selectedIndex != 1) {
			StandIn.key(-2);
		}
		StandIn.key(-5);
		HouseTest.waitFor("Khu 1", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == FriendMenu.getInstance() && GameMap.mapId == 0 && GameCanvas.popup == null;
			}
		});
	}

	/** A second player: the stand-in's framing and key, login, then "Khu 1". */
	static final class Peer {
		private final DataOutputStream out;
		private final byte[] key;
		private int sent;

		Peer(String name) throws Exception {
			Socket socket = new Socket("localhost", Integer.parseInt(System.getProperty("Server-Port")));
			out = new DataOutputStream(socket.getOutputStream());
			final DataInputStream in = new DataInputStream(socket.getInputStream());
			out.write(new byte[] {-27, 0, 0});
			in.readByte();
			in.readUnsignedShort();
			key = new byte[in.readByte()];
			in.readFully(key);
			Thread drain = new Thread() {
				public void run() {
					try {
						while (in.read() != -1) {
						}
					} catch (Exception e) {
					}
				}
			};
			drain.setDaemon(true);
			drain.start();
			send(102, payload().utf(name).utf("abc"));
			send(-101, payload().b(9));
			send(50, payload().b(0).b(-1).s(0).s(0));
			Thread.sleep(500);
		}

		Payload payload() {
			return new Payload();
		}

		void send(int type, Payload p) throws Exception {
			byte[] body = p.toByteArray();
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			new DataOutputStream(frame).writeByte(type);
			new DataOutputStream(frame).writeShort(body.length);
			frame.write(body);
			byte[] raw = frame.toByteArray();
			for (int i = 0; i < raw.length; i++) {
				raw[i] ^= key[(sent + i) % key.length];
			}
			sent += raw.length;
			out.write(raw);
			out.flush();
		}
	}

	static final class Payload extends ByteArrayOutputStream {
		private final DataOutputStream data = new DataOutputStream(this);

		Payload b(int v) throws Exception {
			data.writeByte(v);
			return this;
		}

		Payload s(int v) throws Exception {
			data.writeShort(v);
			return this;
		}

		Payload i(int v) throws Exception {
			data.writeInt(v);
			return this;
		}

		Payload utf(String v) throws Exception {
			data.writeUTF(v);
			return this;
		}
	}
}
