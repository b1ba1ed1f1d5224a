package main;


import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.PlayerCharacter;

/** Test helper for the world tests: logs in, enters a world place, and picks radial-menu entries by their label
 * with the arrow keys and the fire key, as a player does. */
final class World {
	/**
	 * Only static helpers; never instantiated.
	 */
	private World() {
	}

	/** Starts the program, logs in and enters "Khu <place>" from the place picker. */
	static void enter(String user, final int place) throws Exception {
		StandIn.start();
		StandIn.login(user, "abc");
		pick(place);
		StandIn.waitFor("the world place", new StandIn.Condition() {
			public boolean holds() throws Exception {
				// The picker's index is the place number, but mapId counts from zero: "Khu 1" is
				// mapId 0. A null popup means entering has finished.
				return GameCanvas.currentScene == WorldScreen.getInstance() && GameMap.mapId == place - 1
						&& GameCanvas.popup == null;
			}
		});
	}

	/** Picks "Khu <place>" in the place picker. */
	static void pick(int place) throws Exception {
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof unnamed.PlacePicker;
			}
		});
		unnamed.PlacePicker picker = unnamed.PlacePicker.getInstance();
		// Key -2 steps the selection to a higher index and -1 to a lower one. This loops until the
		// index equals the place, so only a place the picker holds can be given.
		while (picker.selectedIndex != place) {
			StandIn.key(picker.selectedIndex < place ? -2 : -1);
		}
		// -5 is the fire key.
		StandIn.key(-5);
	}

	static PlayerCharacter waitForPlayer(final String name) throws Exception {
		// An anonymous class cannot assign to a local, so holds() leaves the match in this
		// one-element array.
		final PlayerCharacter[] found = new PlayerCharacter[1];
		StandIn.waitFor(name + " on the map", new StandIn.Condition() {
			public boolean holds() {
				for (int i = 0; i < GameMap.entities.size(); i++) {
					Object o = GameMap.entities.elementAt(i);
					if (o instanceof PlayerCharacter && name.equals(((PlayerCharacter) o).name)) {
						found[0] = (PlayerCharacter) o;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** Taps the named avatar on the touch screen, which selects it. */
	static PlayerCharacter select(String name) throws Exception {
		return (PlayerCharacter) select(waitForPlayer(name));
	}

	/** Taps this player, NPC or monster on the touch screen. */
	static unnamed.Walker select(final unnamed.Walker other) throws Exception {
		String name = other.name;
		GameCanvas.closeDialog();
		if (GameCanvas.currentScene != WorldScreen.getInstance()) {
			WorldScreen.getInstance().enterFullScreen(); // as the screen's own close key does
		}
		// Taps at most 20 times and stops as soon as the actor is selected. If it never is, the
		// wait below reports it.
		for (int tries = 0; GameMap.selectedActor != other && tries < 20; tries++) {
			int cx, cy; // the camera glides after entering: tap once it rests
			do {
				cx = unnamed.Camera.curX;
				cy = unnamed.Camera.curY;
				Thread.sleep(300);
			} while (cx != unnamed.Camera.curX || cy != unnamed.Camera.curY);
			// World position times scale, minus the camera offset. With posX 120, scale 2 and curX
			// 100, x is 140. Twenty units above posY lands on the body rather than the feet.
			int x = other.posX * unnamed.SoftKeyScreen.scale - cx;
			int y = (other.posY - 20) * unnamed.SoftKeyScreen.scale - cy;
			StandIn.tap(x, y);
		}
		StandIn.waitFor(name + " selected", new StandIn.Condition() {
			public boolean holds() {
				return GameMap.selectedActor == other;
			}
		});
		return other;
	}

	/** Types a line into the chat box and sends it with the fire key. */
	static void say(String text) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			// Each character goes in as its own key code.
			StandIn.key(text.charAt(i));
		}
		StandIn.key(-5);
	}

}
