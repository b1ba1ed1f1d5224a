/*
 * Enters Khu 1 (map 0) once as "lan" for all three tests, with no fixed order. The tests share the
 * avatar's position, so the walk checks posX against the value it reads itself, and the entry test
 * checks posX, which a downward walk leaves unchanged.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.MessagesScreen;

/** 1.1 entering a world place, 1.2 walking, 1.3 public chat. */
public class WorldAreaTest {
	@BeforeClass
	public static void start() throws Exception {
		World.enter("lan", 1);
	}

	@Test(timeout = 60000)
	public void enteringKhu1ShowsTheMapWithTheOthersAndTheNpc() throws Exception {
		assertEquals(0, GameMap.mapId);
		assertEquals(120, GameMidlet.player.posX);
		World.waitForPlayer("Na");
		World.waitForPlayer("Tí");
		assertTrue(World.waitForPlayer("Bác Ba").id > 2000000000);
	}

	@Test(timeout = 60000)
	public void walkingMovesTheOwnAvatar() throws Exception {
		final int x = GameMidlet.player.posX;
		// The press is held for 600 ms by hand, not through StandIn.key, so that the walk lasts
		// for several frames of the game loop.
		GameCanvas.instance.keyPressed(-2);
		Thread.sleep(600);
		GameCanvas.instance.keyReleased(-2);
		StandIn.waitFor("the avatar to move down", new StandIn.Condition() {
			public boolean holds() {
				return GameMidlet.player.posY > 125;
			}
		});
		// An unchanged x together with a larger posY shows a straight move down.
		assertEquals(x, GameMidlet.player.posX);
	}

	@Test(timeout = 60000)
	public void aGreetingInChatShowsABubbleAndNaGreetsBack() throws Exception {
		// Each letter is sent as its own character key code, and the fire key sends the line.
		World.say("chao Na");
		StandIn.waitFor("Na's answer in the chat log", new StandIn.Condition() {
			public boolean holds() {
				// This compares the whole chat log text, so any other line in the log would fail
				// the test.
				return "Na: Chào lan!".equals(MessagesScreen.getInstance().chatLog.text);
			}
		});
		assertTrue(GameMidlet.player.speechBubble != null);
		assertTrue(World.waitForPlayer("Na").speechBubble != null);
		assertEquals(WorldScreen.getInstance(), GameCanvas.currentScene);
	}
}
