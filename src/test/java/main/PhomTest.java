/*
 * Plays one hand of Phỏm at table 1 of room 1 against a bot. Once the bot's seat reports ready,
 * the player starts; on each turn the loop draws when offered and discards the card under the
 * cursor, until the left soft key shows "Tiếp tục". left and waitForLeftKey read PhomTable's left
 * soft key label to steer the loop. The result line in InfoPanel sets the expected money.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.PhomTable;
import unnamed.InfoPanel;
import unnamed.Room;
import unnamed.RoomListPanel;

/** Phỏm (game mode 7) at table 1 of room 1 against the stand-in's bot: a hand drawn and discarded to its result. */
public class PhomTest {
	@BeforeClass
	public static void start() throws Exception {
		Lobby.open("phom", 1);
		Lobby.enterRoom(1);
		Lobby.sit(1);
	}

	@Test(timeout = 90000)
	public void aHandIsPlayedToItsResultAndMovesTheMoney() throws Exception {
		assertEquals("Phỏm", RoomListPanel.gameName);
		StandIn.waitFor("the bot ready", new StandIn.Condition() {
			public boolean holds() {
				// The second seat must report ready before "Bắt đầu" is pressed.
				return ((unnamed.PlayerCharacter) Room.seats.elementAt(1)).ready;
			}
		});
		StandIn.key(-6);                                // "Bắt đầu"
		// Each pass waits for one of three labels and stops at "Tiếp tục", which ends the hand.
		while (!"Tiếp tục".equals(waitForLeftKey("Bốc", "Ù", "Tiếp tục"))) {
			if ("Bốc".equals(left())) {
				StandIn.key(-6);
				// c is null here; label.equals(null) is false, so only "Ù" or "Tiếp tục" end this
				// wait.
				waitForLeftKey("Ù", "Tiếp tục", null);
			}
			StandIn.key(-5);                            // picks the card under the cursor
			StandIn.key(-6);                            // "Đánh"
			StandIn.waitFor("the discard", new StandIn.Condition() {
				public boolean holds() {
					// The turn leaving the player's id confirms the discard before the next label
					// is read.
					return PhomTable.getInstance().currentTurn != GameMidlet.player.id;
				}
			});
		}
		boolean won = InfoPanel.getInstance().items.contains("phom: Nhất  +10$");
		assertTrue(won || InfoPanel.getInstance().items.contains("phom: Nhì  -10$"));
		// From 5000, a win adds 10 and a loss takes 10, giving 5010 or 4990.
		assertEquals(won ? 5010 : 4990, GameMidlet.player.getMoney());
		StandIn.key(-6);                                // "Tiếp tục": the results, then the waiting room
		assertTrue(!Room.inMatch);
	}

	private static String left() {
		return PhomTable.getInstance().leftCommand == null ? null : PhomTable.getInstance().leftCommand.label;
	}

	private static String waitForLeftKey(final String a, final String b, final String c) throws Exception {
		StandIn.waitFor("the left soft key " + a, new StandIn.Condition() {
			public boolean holds() {
				String label = left();
				return label != null && (label.equals(a) || label.equals(b) || label.equals(c));
			}
		});
		return left();
	}
}
