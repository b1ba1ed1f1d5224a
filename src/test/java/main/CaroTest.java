package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CaroTable;
import unnamed.InfoPanel;
import unnamed.PlayerCharacter;
import unnamed.Room;
import unnamed.TableGridScreen;

/** Caro at a table of its own (table 1 of room 1, where a bot sits down beside the player): stake, chat, start,
 * win, lose, draw, surrender, kick and leave. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CaroTest {
	@BeforeClass
	public static void start() throws Exception {
		Lobby.open("caro", 2);
		Lobby.enterRoom(1);
		Lobby.sit(1);
	}

	@Test(timeout = 60000)
	public void aTheOwnerSetsTheStakeAndTheBotGetsReadyAgain() throws Exception {
		// The player must own the table for the settings steps that follow.
		assertEquals(GameMidlet.player.id, Lobby.roomValue("ownerId"));
		StandIn.key(-5);
		StandIn.choose("Cài đặt");
		StandIn.choose("Đặt cược");
		Lobby.type("25");
		StandIn.waitFor("the new stake", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return Lobby.roomValue("stake") == 25 && bot().ready;
			}
		});
	}

	@Test(timeout = 60000)
	public void bChatShowsOverTheSpeakersAtTheTable() throws Exception {
		StandIn.key('h');
		StandIn.key('i');
		StandIn.key(-5);
		StandIn.waitFor("both bubbles", new StandIn.Condition() {
			public boolean holds() {
				return Room.findSeat(GameMidlet.player.id).speechBubble != null && bot().speechBubble != null;
			}
		});
	}

	@Test(timeout = 60000)
	public void cFiveInARowWinsAfterADrawOfferIsRefused() throws Exception {
		begin("Bạn đánh trước.");
		for (int i = 0; i < 4; i++) {
			// The first stone goes at the cursor and each later one a single step along, so four
			// stones form an open line. The bot then offers a draw, which is refused here, and the
			// fifth stone wins.
			play(i == 0 ? 0 : 1);
		}
		StandIn.answer("Không");
		waitForMyTurn();
		play(1);
		StandIn.waitForDialog("caro đã chiến thắng");
		// A win pays the stake: 5000 + 25.
		assertEquals(5000 + 25, GameMidlet.player.getMoney());
		StandIn.answer("OK");
		assertTrue(InfoPanel.getInstance().items.contains("caro: Thắng"));
		StandIn.key(-6);
	}

	@Test(timeout = 60000)
	public void dTheBotWinsWhenThePlayerLeavesItsLineOpen() throws Exception {
		begin("Bạn đánh trước.");
		// Two-step gaps leave the player's stones unconnected, and the loop stops early once the
		// match ends or a dialog appears, because the bot may win before five moves.
		for (int i = 0; i < 5 && Room.inMatch && StandIn.dialogText() == null; i++) {
			play(i == 0 ? 0 : 2);
		}
		StandIn.waitForDialog(bot().name + " đã chiến thắng");
		StandIn.answer("OK");
		StandIn.key(-6);
		assertEquals(5000, GameMidlet.player.getMoney());
	}

	@Test(timeout = 60000)
	public void eAcceptingTheDrawOfferEndsTheGameDrawn() throws Exception {
		begin("Bạn đánh trước.");
		for (int i = 0; i < 4; i++) {
			play(i == 0 ? 0 : 1);
		}
		StandIn.answer("OK");
		StandIn.waitForDialog("Ván hòa.");
		StandIn.answer("OK");
		StandIn.key(-6);
	}

	@Test(timeout = 60000)
	public void fSurrenderLosesTheGame() throws Exception {
		begin("Bạn đánh trước.");
		StandIn.key(-7);
		StandIn.choose("Xin thua");
		StandIn.waitForDialog("Bạn thua");
		StandIn.answer("OK");
		StandIn.key(-6);
		// Surrendering costs the stake: 5000 - 25.
		assertEquals(5000 - 25, GameMidlet.player.getMoney());
	}

	@Test(timeout = 60000)
	public void gTheOwnerKicksTheBotAndCannotStartAlone() throws Exception {
		final PlayerCharacter bot = bot();
		StandIn.key(-5);
		StandIn.choose("Đuổi..");
		StandIn.choose(bot.shortName);
		StandIn.waitFor("the empty seat", new StandIn.Condition() {
			public boolean holds() {
				return bot() == null;
			}
		});
		// With the seat empty, the owner's start is refused.
		StandIn.key(-6);
		StandIn.waitForDialog("Đối thủ chưa sẵn sàng");
		Lobby.dismiss();
	}

	@Test(timeout = 60000)
	public void hLeavingGoesBackToTheTableGrid() throws Exception {
		StandIn.key(-5);
		StandIn.choose("Rời bàn");
		Lobby.waitFor("the table grid", TableGridScreen.class);
	}

	// the owner's "Bắt đầu"; the game opens with this bubble
	private static void begin(String bubble) throws Exception {
		Lobby.waitFor("the waiting room", CaroTable.class);
		StandIn.waitFor("the bot ready", new StandIn.Condition() {
			public boolean holds() {
				return bot().ready;
			}
		});
		// Key -6 starts the game once the bot is ready.
		StandIn.key(-6);
		StandIn.waitFor("the game", new StandIn.Condition() {
			public boolean holds() {
				return Room.inMatch && GameCanvas.popup == null;
			}
		});
		waitForMyTurn();
	}

	// moves the cursor right by steps, places a stone and sends it with "Đánh"
	private static void play(int steps) throws Exception {
		waitForMyTurn();
		for (int i = 0; i < steps; i++) {
			StandIn.key(-4);
		}
		StandIn.key(-5);
		StandIn.key(-6);
		// Gives the server and the bot time to answer before the next turn check.
		Thread.sleep(900);
	}

	private static void waitForMyTurn() throws Exception {
		StandIn.waitFor("my turn", new StandIn.Condition() {
			public boolean holds() {
				// Also holds when a popup opens, so a dialog that ends the game does not leave the
				// wait running until its timeout.
				return GameCanvas.popup != null || ((Room) GameCanvas.currentScene).currentTurn == GameMidlet.player.id;
			}
		});
	}

	private static PlayerCharacter bot() {
		// Returns the first filled seat that is not the player's, or null once the bot has been
		// kicked.
		for (int seat = 0; seat < Room.seatCount; seat++) {
			PlayerCharacter p = (PlayerCharacter) Room.seats.elementAt(seat);
			if (p.id != -1 && p.id != GameMidlet.player.id) {
				return p;
			}
		}
		return null;
	}
}
