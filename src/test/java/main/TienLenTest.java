package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Card;
import unnamed.CardRules;
import unnamed.InfoPanel;
import unnamed.TienLenTable;
import unnamed.Room;

/** Tiến Lên at table 1 of room 1 against the stand-in's bot: the deal, a refused play and its cards lowered, a
 * single, a pass, and the end of a hand by surrender on the player's own turn. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TienLenTest {
	/**
	 * One hand across all tests, in name order: a deals, b to d play on, e ends it, and f checks
	 * rules only.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Lobby.open("bai", 0);
		Lobby.enterRoom(1);
		Lobby.sit(1);
	}

	@Test(timeout = 60000)
	public void aTheOwnerStartsAndThirteenCardsAreDealt() throws Exception {
		assertEquals("Tiến lên", roomList().gameName);
		StandIn.waitFor("the bot ready", new StandIn.Condition() {
			public boolean holds() {
				// Waits for four seats, with the bot ready in seat 1.
				return Room.seats.size() == 4 && ((unnamed.PlayerCharacter) Room.seats.elementAt(1)).ready;
			}
		});
		StandIn.key(-7);                                // the right soft key, which has nothing on it while the table waits
		StandIn.key(-6);
		StandIn.waitFor("the deal", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return Room.inMatch && hand().size() == 13;
			}
		});
		// Gives a delayed reaction to the earlier right-key press time to show before the check.
		Thread.sleep(500);
		assertTrue("the hand's Menu opened by the earlier press", !GameCanvas.carouselMenu.open && !GameCanvas.carouselMenu.stripMode);
	}

	@Test(timeout = 60000)
	public void bTwoCardsOfDifferentRanksAreNoCombination() throws Exception {
		waitForMyTurn();
		raise(0);
		raise(12);
		StandIn.key(-6);
		Thread.sleep(500);
		// The play is refused and no card leaves the hand, which still holds 13.
		assertEquals(13, hand().size());
		StandIn.key(-7);                                // "Bỏ chọn" lowers both
		assertTrue(!((Card) hand().elementAt(0)).raised && !((Card) hand().elementAt(12)).raised);
	}

	@Test(timeout = 60000)
	public void cMyHighestSingleGoesOnTheTable() throws Exception {
		waitForMyTurn();
		// The hand is taken as sorted, so its last card is the highest.
		final Card highest = (Card) hand().lastElement();
		raise(hand().size() - 1);
		StandIn.key(-6);
		StandIn.waitFor("the card played", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return hand().size() == 12 && !hand().contains(highest);
			}
		});
	}

	@Test(timeout = 60000)
	public void dPassingGivesTheBotANewRound() throws Exception {
		// Passing needs cards on the table. Up to 13 times the lowest card is led, with 1.5 s for
		// the bot to answer, until the player's turn comes with cards down.
		for (int tries = 0; tries < 13; tries++) {
			waitForMyTurn();
			if (table().size() > 0) {
				break;
			}
			raise(0);                                   // my lead: the lowest card, which the bot can beat
			StandIn.key(-6);
			Thread.sleep(1500);
		}
		StandIn.key(-6);                                // "Bỏ lượt"
		StandIn.waitFor("the new round", new StandIn.Condition() {
			public boolean holds() throws Exception {
				// Either the turn leaves the player or the table is cleared for a new round.
				return TienLenTable.getInstance().currentTurn != GameMidlet.player.id || table().size() == 0;
			}
		});
	}

	@Test(timeout = 60000)
	public void eSurrenderOnMyTurnEndsTheHandWithThePlayerLast() throws Exception {
		waitForMyTurn();
		StandIn.key(-7);
		StandIn.choose("Xin thua");
		StandIn.waitFor("the results", new StandIn.Condition() {
			public boolean holds() {
				return TienLenTable.getInstance().leftCommand == Room.continueCommand;
			}
		});
		assertTrue(InfoPanel.getInstance().items.contains("bai: Nhì  -10$"));
		// The surrender's 10 comes off the 5000 start.
		assertEquals(5000 - 10, GameMidlet.player.getMoney());
		StandIn.key(-6);                                // "Tiếp tục": the results, then the waiting room
		StandIn.key(-6);
		assertTrue(!Room.inMatch);
	}

	@Test(timeout = 60000)
	public void fPairsRunningUpToTheTwosAreNoRun() throws Exception {
		// Three pairs in a row up to the aces make type 4. Any pair run that reaches the twos
		// gives -1, whatever its length.
		assertEquals(4, CardRules.getHandType(new byte[] {36, 37, 40, 41, 44, 45}));          // Q Q K K A A
		assertEquals(-1, CardRules.getHandType(new byte[] {40, 41, 44, 45, 48, 49}));         // K K A A 2 2
		assertEquals(-1, CardRules.getHandType(new byte[] {36, 37, 40, 41, 44, 45, 48, 49})); // Q Q ... 2 2
	}

	private static unnamed.RoomListPanel roomList() {
		return unnamed.RoomListPanel.getInstance();
	}

	private static void waitForMyTurn() throws Exception {
		StandIn.waitFor("my turn", new StandIn.Condition() {
			public boolean holds() {
				return TienLenTable.getInstance().currentTurn == GameMidlet.player.id && !TienLenTable.getInstance().playSent;
			}
		});
	}

	private static void raise(int i) throws Exception {
		move(i, -1);
	}

	// moves the hand's cursor to card i, then presses key (up raises the card, down lowers it)
	private static void move(int i, int key) throws Exception {
		// There is no bound here. An index outside the hand leaves only the test's timeout to end
		// the loop.
		while (TienLenTable.getInstance().selectedIndex < i) {
			StandIn.key(-4);
		}
		while (TienLenTable.getInstance().selectedIndex > i) {
			StandIn.key(-3);
		}
		StandIn.key(key);
	}

	private static Vector hand() throws Exception {
		return vector("hand");
	}

	private static Vector table() throws Exception {
		return vector("table");
	}

	/**
	 * Reads the private vector by reflection. The name must match TienLenTable's field.
	 */
	private static Vector vector(String name) throws Exception {
		Field f = TienLenTable.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Vector) f.get(TienLenTable.getInstance());
	}
}
