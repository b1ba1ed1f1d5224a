package main;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.WorldScreen;
import unnamed.Menu;
import unnamed.MessagesScreen;
import unnamed.PlayerCharacter;

/** 1.6 the action menu on a selected player, 1.7 friend requests both ways, 1.8 a profile, 1.4 private messages,
 * 1.10 a gift, 1.11 kiss and hit. */
public class WorldSocialTest {
	@BeforeClass
	public static void start() throws Exception {
		World.enter("minh", 1);
	}

	/**
	 * Selects the named player, presses key -5 and picks the menu entry by its label.
	 */
	private static void act(String player, String entry) throws Exception {
		World.select(player);
		StandIn.key(-5);
		StandIn.choose(entry);
	}

	@Test(timeout = 60000)
	public void naAcceptsAFriendRequestAndIsThenNotAskedAgain() throws Exception {
		act("Na", "Kết bạn");
		StandIn.waitForDialog("Na đã chấp nhận lời mời kết bạn.");
		assertEquals(WorldScreen.getInstance(), GameCanvas.currentScene); // the friend list was only fetched
		act("Na", "Kết bạn");
		StandIn.waitForDialog("Người này đã là bạn của bạn.");
	}

	@Test(timeout = 60000)
	public void aSelectedPlayerWhoLeavesIsDeselectedAndRemoved() throws Exception {
		// binh joins as a second connection; closing it should make this client drop him.
		SecondPlayer binh = new SecondPlayer("binh", 0);
		final PlayerCharacter him = World.select("binh");
		binh.close();
		StandIn.waitFor("binh gone", new StandIn.Condition() {
			public boolean holds() {
				// Both the selection and binh's map entry must clear; him.id is captured before
				// the connection closes.
				return WorldScreen.selectedPlayer == null && unnamed.GameMap.findPlayer(him.id) == null;
			}
		});
	}

	@Test(timeout = 60000)
	public void tiRefusesAFriendRequest() throws Exception {
		act("Tí", "Kết bạn");
		StandIn.waitForDialog("Tí không chấp nhận yêu cầu kết bạn của bạn.");
	}

	@Test(timeout = 60000)
	public void viewingNasProfileOpensHerInfoScreen() throws Exception {
		act("Na", "Xem thông tin");
		StandIn.waitFor("the profile", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == Menu.getInstance();
			}
		});
		assertEquals(3, Menu.getInstance().tabCommands.length); // Bản thân, Chỉ số, worn items: no chest for others
	}

	@Test(timeout = 60000)
	public void aPrivateMessageToNaGetsHerAnswer() throws Exception {
		act("Na", "Nhắn tin riêng");
		StandIn.waitFor("the messages screen", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == MessagesScreen.getInstance();
			}
		});
		World.say("hi Na");
		StandIn.waitFor("Na's answer", new StandIn.Condition() {
			public boolean holds() {
				MessagesScreen pm = MessagesScreen.getInstance();
				// Scans records until recordAt gives null, looking for Na's reply by sender name
				// and text.
				for (int i = 0; pm.recordAt(i) != null; i++) {
					if ("Na".equals(pm.recordAt(i).name) && pm.recordAt(i).text.indexOf("mình nghe rồi") >= 0) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test(timeout = 60000)
	public void aKissPlaysTheHeartsOnBoth() throws Exception {
		// Na is fetched before acting so that both avatars' actions can be checked afterwards.
		final PlayerCharacter na = World.waitForPlayer("Na");
		act("Na", "Hôn");
		StandIn.waitFor("the kiss", new StandIn.Condition() {
			public boolean holds() {
				return na.action == 11 && GameMidlet.player.action == 11;
			}
		});
	}

	@Test(timeout = 60000)
	public void aBunchOfFlowersForNaCostsFiveHundredXu() throws Exception {
		// The balance is read first so that the exact 500 fee can be compared against it after the
		// two confirmations.
		final int money = GameMidlet.player.getMoney();
		final PlayerCharacter na = World.waitForPlayer("Na");
		act("Na", "Tặng quà");
		StandIn.waitFor("the gift list", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == Menu.getInstance();
			}
		});
		StandIn.key(-5); // "Tặng quà" on the bunch of flowers
		StandIn.waitForDialog("500xu");
		StandIn.key(-5); // "xu"
		StandIn.waitFor("the gift", new StandIn.Condition() {
			public boolean holds() {
				// Success needs both the exact deduction and Na's action set to 8.
				return GameMidlet.player.getMoney() == money - 500 && na.action == 8;
			}
		});
	}

	@Test(timeout = 60000)
	public void hittingCostsAHundredXu() throws Exception {
		final int money = GameMidlet.player.getMoney();
		act("Tí", "Đánh");
		StandIn.waitFor("the fee", new StandIn.Condition() {
			public boolean holds() {
				return GameMidlet.player.getMoney() == money - 100;
			}
		});
	}

	@Test(timeout = 60000)
	public void aFriendRequestFromAnotherPlayerCanBeAccepted() throws Exception {
		SecondPlayer hoa = new SecondPlayer("hoa", 0);
		World.waitForPlayer("hoa");
		int me = GameMidlet.player.id;
		// My id is written big-endian as four bytes, the order DataOutputStream.writeInt uses; id
		// 258 becomes 0, 0, 1, 2.
		hoa.send(-21, new byte[] {(byte) (me >> 24), (byte) (me >> 16), (byte) (me >> 8), (byte) me});
		// A one-element array lets the anonymous condition record the last matching row index,
		// starting from -1 for none found.
		final int[] row = {-1};
		StandIn.waitFor("the request in the messages", new StandIn.Condition() {
			public boolean holds() {
				for (int i = 0; MessagesScreen.getInstance().recordAt(i) != null; i++) {
					if (MessagesScreen.getInstance().recordAt(i).text.indexOf("hoa muốn kết bạn") >= 0) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			}
		});
		act("hoa", "Nhắn tin riêng");
		// Key -2 moves the selection until it reaches the request's row; the 60-second test
		// timeout bounds this loop.
		while (MessagesScreen.getInstance().selectedRow != row[0]) {
			StandIn.key(-2);
		}
		// Key -6 on the request row accepts it, which should bring up the confirmation and send
		// hoa the answer.
		StandIn.key(-6);
		StandIn.waitForDialog("Kết bạn với hoa.");
		StandIn.waitFor("hoa hears the answer", new StandIn.Condition() {
			public boolean holds() {
				// hoa must receive a -19 message before his connection is closed.
				return hoa.has(-19);
			}
		});
		hoa.close();
	}
}
