/*
 * Walks the caro lobby on one client logged in as "lobby". Each test runs in name order and starts
 * where the previous one stopped: the room list and room 2's table grid, refusals at a full and a
 * too-dear table, a locked table's password, starting and leaving a game, locking the player's own
 * table, going to a table by number, quick join, and closing back to the place picker. Private
 * fields of RoomListPanel and TableGridScreen are read by reflection. table(no) maps table numbers
 * counted from 1 onto the grid's vector.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.PlacePicker;
import unnamed.TableInfo;
import unnamed.Room;
import unnamed.RoomListPanel;
import unnamed.TableGridScreen;

/** The caro lobby: its room list and table grid, joining tables (full, too dear, locked), ready at a bot's table,
 * a password set by the owner, going to a table by number, quick join and closing the lobby. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LobbyTest {
	@BeforeClass
	public static void start() throws Exception {
		Lobby.open("lobby", 2);
	}

	@Test(timeout = 60000)
	public void aTheRoomListGroupsTheRoomsAndTheGridShowsTheTables() throws Exception {
		Field f = RoomListPanel.class.getDeclaredField("entries");
		f.setAccessible(true);
		assertEquals(5, ((Vector) f.get(RoomListPanel.getInstance())).size());    // two category rows, three rooms
		assertEquals("Cờ caro", RoomListPanel.gameName);
		Lobby.enterRoom(2);
		assertEquals(2, TableGridScreen.getInstance().roomId);
		assertEquals(10, tables().size());
		// Table 5 locked, table 6 full with two players in a game, and table 1 empty are the
		// states b and c rely on.
		assertTrue(table(5).locked && table(6).playerCount == 2 && table(6).playing && table(1).playerCount == 0);
	}

	@Test(timeout = 60000)
	public void bAFullTableAndATooHighStakeAreRefused() throws Exception {
		// Table 6 is the full one from a; each refusal is dismissed so the next pick starts on the
		// grid.
		Lobby.pickTable(6);
		StandIn.waitForDialog("Không thể vào bàn này");
		Lobby.dismiss();
		Lobby.pickTable(7);
		StandIn.waitForDialog("Bạn không đủ tiền cược.");
		Lobby.dismiss();
	}

	@Test(timeout = 60000)
	public void cALockedTableWantsItsPassword() throws Exception {
		Lobby.pickTable(5);
		Lobby.type("999");
		StandIn.waitForDialog("Sai mật khẩu.");
		Lobby.dismiss();
		Lobby.pickTable(5);
		Lobby.type("123");
		Lobby.waitFor("the waiting room", Room.class);
		assertEquals(5, Room.tableNo);
		// ownerId is not the player's id, so the player joined the table's existing owner rather
		// than becoming its owner.
		assertTrue(Lobby.roomValue("ownerId") != GameMidlet.player.id);
	}

	@Test(timeout = 60000)
	public void dReadyLetsTheHostBotStartAndLeavingMidGameLoses() throws Exception {
		StandIn.waitFor("the walk to the seat", new StandIn.Condition() {
			public boolean holds() {
				// The ready key is pressed only after the player's seat has left state 1, the walk
				// to the seat.
				return Room.findSeat(GameMidlet.player.id).state != 1;
			}
		});
		StandIn.key(-6);
		StandIn.waitFor("the game", new StandIn.Condition() {
			public boolean holds() {
				return Room.inMatch;
			}
		});
		// Leaving while the match runs loses it; e checks what that cost.
		StandIn.key(-7);
		StandIn.choose("Rời bàn");
		StandIn.answer("Có");
		Lobby.waitFor("the table grid", TableGridScreen.class);
		assertTrue(!table(5).playing);
	}

	@Test(timeout = 60000)
	public void eTheOwnersPasswordLocksTheTable() throws Exception {
		Lobby.sit(2);
		// The game abandoned at table 5 cost 50 of the 5000.
		assertEquals(5000 - 50, GameMidlet.player.getMoney());    // the game left at table 5 was lost
		StandIn.key(-5);
		StandIn.choose("Cài đặt");
		StandIn.choose("Đặt mật khẩu");
		Lobby.type("7");
		leave();
		// After its owner set the password "7" and left, the grid shows table 2 as locked.
		assertTrue(table(2).locked);
	}

	@Test(timeout = 60000)
	public void fGoingToATableByItsNumber() throws Exception {
		StandIn.key(-5);
		StandIn.choose("Đến bàn số..");
		Lobby.type("3");
		Lobby.waitFor("the waiting room", Room.class);
		assertEquals(3, Room.tableNo);
		leave();
	}

	@Test(timeout = 60000)
	public void gQuickJoinPicksATableWithSomeoneWaiting() throws Exception {
		// -7 goes back from the grid to the room list, whose menu has the quick join entry.
		StandIn.key(-7);
		Lobby.waitFor("the room list", RoomListPanel.class);
		StandIn.key(-5);
		StandIn.choose("Tự tìm bàn chơi");
		Lobby.waitFor("the waiting room", Room.class);
		assertEquals(1, Room.roomId);
		// Quick join lands on room 1, table 4.
		assertEquals(4, Room.tableNo);
		leave();
	}

	@Test(timeout = 60000)
	public void hClosingTheRoomListGoesBackToThePlacePicker() throws Exception {
		// The first -7 leaves the grid that g ended on, and the second leaves the room list.
		StandIn.key(-7);
		Lobby.waitFor("the room list", RoomListPanel.class);
		StandIn.key(-7);
		Lobby.waitFor("the place picker", PlacePicker.class);
	}

	private static void leave() throws Exception {
		StandIn.key(-5);
		StandIn.choose("Rời bàn");
		Lobby.waitFor("the table grid", TableGridScreen.class);
	}

	private static Vector tables() throws Exception {
		Field f = TableGridScreen.class.getDeclaredField("tables");
		f.setAccessible(true);
		return (Vector) f.get(TableGridScreen.getInstance());
	}

	private static TableInfo table(int no) throws Exception {
		// Table numbers start at 1, so table 5 is element 4.
		return (TableInfo) tables().elementAt(no - 1);
	}
}
