package main;

import java.lang.reflect.Field;
import java.util.Vector;

import unnamed.FarmPlot;
import unnamed.FarmScreen;
import unnamed.Item;
import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.ItemRegistry;
import unnamed.Menu;

/** Test helper for the farm tests: reaches the farm village from the place picker and enters a farm through the
 * village menu, as a player does. */
final class Farm {
	private Farm() {
	}

	/** Starts the program, logs in and picks "Nông trại". */
	static void village(String user) throws Exception {
		StandIn.start();
		StandIn.login(user, "abc");
		toVillage();
	}

	/** Picks "Nông trại" in the place picker: the farm data loads, then the village (map 25). */
	static void toVillage() throws Exception {
		World.pick(6);
		StandIn.waitFor("the farm village", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == WorldScreen.getInstance() && GameMap.mapId == 25
						&& ItemRegistry.state == 1 && GameCanvas.popup == null;
			}
		});
	}

	/** The fire key opens the village menu; "Nông trại": the player's own farm (map 24). */
	static void enterOwnFarm() throws Exception {
		StandIn.key(-5);
		StandIn.choose("Nông trại");
		StandIn.waitFor("the farm", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == FarmScreen.getInstance() && GameMap.mapId == 24;
			}
		});
	}

	/** A short press of the fire key (a held one repeats, and would also take the menu it opens). */
	static void fire() throws Exception {
		GameCanvas.instance.keyPressed(-5);
		GameCanvas.instance.keyReleased(-5);
		Thread.sleep(300);
	}

	/** Puts the player on the cell left of the plot (or of the land sign after the last plot), facing it, as
	 * walking there does; the fire key then acts on it. */
	static void standBy(final int index) throws Exception {
		final FarmScreen farm = FarmScreen.getInstance();
		// Twelve plots per block at plotCoords[index / 12], six per row: index 7 is column 1, row
		// 1 of block 0.
		final int x = farm.plotCoords[index / 12].x + index % 12 % 6, y = farm.plotCoords[index / 12].y + index % 12 / 6;
		// 12 pixels left of the cell and 12 below its top, so the player faces the cell from its
		// left.
		standAt(x * GameMap.tileSize - 12, y * GameMap.tileSize + 12);
		StandIn.waitFor("the plot under the cursor", new StandIn.Condition() {
			public boolean holds() {
				// Waits until the game has selected this very cell and offers a centre command for
				// it.
				return FarmScreen.selectedTile.x == x && FarmScreen.selectedTile.y == y && farm.centerCommand != null;
			}
		});
	}

	/** Puts the player here, standing and facing right, as walking there does. */
	static void standAt(int x, int y) {
		GameMidlet.player.setPosition(x, y);
		GameMidlet.player.lockX = GameMidlet.player.posX;
		GameMidlet.player.lockY = GameMidlet.player.posY;
		GameMidlet.player.stopMoving();
		GameMidlet.player.facing = 0;
	}

	/** Buys the ware at this place of this tab of the farm's shop ("Menu" > "Cửa hàng") with xu. */
	static void buy(int tab, int index) throws Exception {
		if (GameCanvas.currentScene != Menu.getInstance()) {
			StandIn.key(-6);
			StandIn.choose("Cửa hàng");
			StandIn.waitFor("the farm shop", new StandIn.Condition() {
				public boolean holds() {
					return GameCanvas.currentScene == Menu.getInstance();
				}
			});
		}
		// Gives up after 40 presses, so a ware that is never reached cannot loop forever.
		for (int i = 0; (Menu.currentTab != tab || Menu.selectedIndex != index) && i < 40; i++) {
			StandIn.key(-4);
		}
		StandIn.key(-5);
		StandIn.answer("xu");
	}

	static FarmPlot plot(int index) throws Exception {
		return (FarmPlot) list("plots").elementAt(index);
	}

	/** The count of an item in one of the farm's stores (seeds, supplies, produce), 0 when there is none. */
	static int count(String store, int id) throws Exception {
		// A store without the item gives null, counted as 0.
		Item item = Item.findById(list(store), id);
		return item == null ? 0 : item.count;
	}

	static Vector list(String name) throws Exception {
		Field f = FarmScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Vector) f.get(null);
	}

}
