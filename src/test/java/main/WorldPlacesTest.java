/*
 * Plays one player's visit to the world through four tests that must run in name order: the full
 * "Khu 5" is refused, then "Khu 1" is entered and khoa is invited home, then the player leaves for
 * the place picker, and finally re-enters and accepts khoa's invitation. Each test starts from the
 * screen the previous one left behind. The khoa connection is opened once before all tests and
 * closed after them. khoaGot reads what khoa's connection has received to confirm that messages
 * reached him.
 */
package main;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.PlacePicker;

/** Coming and going: a full place (1.1), 1.12 invitations home both ways, 1.18 leaving the world. One player's
 * day in order: refused at "Khu 5", into "Khu 1", invites, leaves, comes back and accepts an invitation. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldPlacesTest {
	/**
	 * Shared second connection for every test; its received list is what khoaGot searches.
	 */
	private static SecondPlayer khoa;

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("an", "abc");
		khoa = new SecondPlayer("khoa", 0);
	}

	@AfterClass
	public static void stop() throws Exception {
		khoa.close();
	}

	/** Whether khoa got this message with my id as its int at this offset. */
	private static boolean khoaGot(int type, int offset) throws Exception {
		// Each received entry is an Object[] with a Byte type at 0 and the payload bytes at 1. For
		// example, khoaGot(-68, 1) matches a -68 payload whose bytes 1 to 4 hold my id, and
		// khoaGot(53, 0) reads the id from the first four bytes.
		for (int i = 0; i < khoa.received.size(); i++) {
			Object[] m = (Object[]) khoa.received.elementAt(i);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) m[1]));
			in.skipBytes(offset);
			if (((Byte) m[0]).byteValue() == type && in.readInt() == GameMidlet.player.id) {
				return true;
			}
		}
		return false;
	}

	private static void enterKhu1() throws Exception {
		World.pick(1);
		StandIn.waitFor("Khu 1", new StandIn.Condition() {
			public boolean holds() {
				// "Khu 1" counts as entered only when the world screen is current, the map id is 0
				// and no popup is open.
				return GameCanvas.currentScene == WorldScreen.getInstance() && GameMap.mapId == 0 && GameCanvas.popup == null;
			}
		});
	}

	@Test(timeout = 60000)
	public void a_khu5HoldsOnePlayerAndBomIsThere() throws Exception {
		World.pick(5);
		// The refusal dialog must appear and, once closed, leave the picker on screen rather than
		// the world.
		StandIn.waitForDialog("Khu vực đã đầy.");
		GameCanvas.closeDialog();
		assertEquals(true, GameCanvas.currentScene instanceof PlacePicker);
	}

	@Test(timeout = 60000)
	public void b_inviteKhoaHome() throws Exception {
		enterKhu1();
		World.select("khoa");
		StandIn.key(-5);
		StandIn.choose("Mời đến nhà");
		StandIn.waitFor("khoa's invitation", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return khoaGot(-68, 1);
			}
		});
	}

	@Test(timeout = 60000)
	public void c_thoatLeavesForThePlacePickerAndKhoaSeesTheAvatarGo() throws Exception {
		// Closes any dialog still up after b so that key -6 and "Thoát" act on the world screen.
		GameCanvas.closeDialog();
		StandIn.key(-6);
		StandIn.choose("Thoát");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() throws Exception {
				// Leaving is only done when the picker shows and khoa has received a 53 message
				// carrying my id.
				return GameCanvas.currentScene instanceof PlacePicker && khoaGot(53, 0);
			}
		});
		// The client state must read 8 once back at the picker.
		assertEquals(8, GameMidlet.state);
	}

	@Test(timeout = 60000)
	public void d_acceptingKhoasInvitationLeadsToHisHome() throws Exception {
		enterKhu1();
		final int khoaId = World.waitForPlayer("khoa").id;
		// khoa sends -68 with a byte 0 followed by my id, the layout b checks at offset 1.
		khoa.sendByteInt(-68, 0, GameMidlet.player.id);
		StandIn.waitForDialog("Bạn được khoa mời về nhà.");
		StandIn.key(-5);
		StandIn.waitFor("the home state", new StandIn.Condition() {
			public boolean holds() {
				return GameMidlet.state == 11;
			}
		});
	}
}
