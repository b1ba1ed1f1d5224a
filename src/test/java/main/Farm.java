package main;

import java.lang.reflect.Field;
import java.util.Vector;

import unnamed.FarmPlot;
import unnamed.FarmScreen;
import unnamed.Item;
import unnamed.FriendMenu;
import unnamed.GameMap;
import unnamed.ItemRegistry;
import unnamed.MenuItem;

/** Test helper for the farm tests: reaches the farm village from the place picker and enters a farm through the
 * village menu, as a player does. */
final class Farm {
	private Farm() {
	}

	/** Starts the program, logs in and picks "Nông trại": the farm data loads, then the village (map 25). */
	static void village(String user) throws Exception {
		StandIn.start();
		StandIn.login(user, "abc");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof unnamed.ItemManager;
			}
		});
		for (int i = 1; i < 6; i++) {
			StandIn.key(-2);
		}
		StandIn.key(-5);
		StandIn.waitFor("the farm village", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == FriendMenu.getInstance() && GameMap.mapId == 25
						&& ItemRegistry.state == 1 && GameCanvas.popup == null;
			}
		});
	}

	/** The fire key opens the village menu; "Nông trại": the player's own farm (map 24). */
	static void enterOwnFarm() throws Exception {
		StandIn.key(-5);
		choose("Nông trại");
		StandIn.waitFor("the farm", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == FarmScreen.getInstance() && GameMap.mapId == 24;
			}
		});
	}

	/** Chooses the entry with this label in the open menu (the radial one or the strip of icons): the arrow key
	 * turns it to the entry, the fire key takes it. */
	static void choose(final String label) throws Exception {
		StandIn.waitFor("a menu with " + label, new StandIn.Condition() {
			public boolean holds() throws Exception {
				return (GameCanvas.player.open || GameCanvas.player.visible) && indexOf(label) >= 0;
			}
		});
		int index = indexOf(label);
		for (int i = 0; GameCanvas.player.selected != index && i < 30; i++) {
			StandIn.key(-4);
		}
		StandIn.key(-5);
	}

	/** A short press of the fire key (a held one repeats, and would also take the menu it opens). */
	static void fire() throws Exception {
		GameCanvas.instance.keyPressed(-5);
		GameCanvas.instance.keyReleased(-5);
		Thread.sleep(300);
	}

	/** Answers the open question box with the choice of this label. */
	static void answer(final String label) throws Exception {
		StandIn.waitFor("the question with " + label, new StandIn.Condition() {
			public boolean holds() throws Exception {
				return GameCanvas.popup == GameCanvas.messageBox && choices().indexOf(label) >= 0;
			}
		});
		Field f = unnamed.SelectPopup.class.getDeclaredField("selected");
		f.setAccessible(true);
		for (int i = 0; !choices().get(f.getInt(GameCanvas.messageBox)).equals(label) && i < 10; i++) {
			StandIn.key(-4);
		}
		StandIn.key(-5);
	}

	private static java.util.List<String> choices() throws Exception {
		Field f = unnamed.SelectPopup.class.getDeclaredField("choices");
		f.setAccessible(true);
		Vector v = (Vector) f.get(GameCanvas.messageBox);
		java.util.List<String> labels = new java.util.ArrayList<String>();
		for (int i = 0; i < v.size(); i++) {
			labels.add(((MenuItem) v.elementAt(i)).label);
		}
		return labels;
	}

	/** Takes the entry at this place in the open strip of icons. */
	static void chooseIndex(int index) throws Exception {
		for (int i = 0; GameCanvas.player.selected != index && i < 30; i++) {
			StandIn.key(-4);
		}
		StandIn.key(-5);
	}

	private static int indexOf(String label) throws Exception {
		Field f = unnamed.CarouselMenu.class.getDeclaredField("items");
		f.setAccessible(true);
		Vector items = (Vector) f.get(GameCanvas.player);
		for (int i = 0; items != null && i < items.size(); i++) {
			if (label.equals(((MenuItem) items.elementAt(i)).label)) {
				return i;
			}
		}
		return -1;
	}

	/** Puts the player on the cell left of the plot (or of the land sign after the last plot), facing it, as
	 * walking there does; the fire key then acts on it. */
	static void standBy(final int index) throws Exception {
		final FarmScreen farm = FarmScreen.getInstance();
		final int x = farm.plotCoords[index / 12].x + index % 12 % 6, y = farm.plotCoords[index / 12].y + index % 12 / 6;
		GameMidlet.player.setPosition(x * GameMap.tileSize - 12, y * GameMap.tileSize + 12);
		GameMidlet.player.lockX = GameMidlet.player.posX;
		GameMidlet.player.lockY = GameMidlet.player.posY;
		GameMidlet.player.stopMoving();
		GameMidlet.player.facing = 0;
		StandIn.waitFor("the plot under the cursor", new StandIn.Condition() {
			public boolean holds() {
				return FarmScreen.selectedTile.x == x && FarmScreen.selectedTile.y == y && farm.centerCommand != null;
			}
		});
	}

	static FarmPlot plot(int index) throws Exception {
		return (FarmPlot) list("plots").elementAt(index);
	}

	/** The count of an item in one of the farm's stores (seeds, supplies, produce), 0 when there is none. */
	static int count(String store, int id) throws Exception {
		Item item = Item.findById(list(store), id);
		return item == null ? 0 : item.count;
	}

	static Vector list(String name) throws Exception {
		Field f = FarmScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Vector) f.get(null);
	}

	static void waitForDialog(final String text) throws Exception {
		StandIn.waitFor("the message " + text, new StandIn.Condition() {
			public boolean holds() throws Exception {
				String shown = StandIn.dialogText();
				return shown != null && shown.indexOf(text) >= 0;
			}
		});
	}
}
