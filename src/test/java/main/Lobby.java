package main;

import java.lang.reflect.Field;

import unnamed.Room;
import unnamed.RoomListPanel;
import unnamed.TableGridScreen;

/** Test helper for the games tests: opens a game's lobby, walks its room list and table grid with the program's
 * keys, and answers its menus and dialogs. */
final class Lobby {
	private Lobby() {
	}

	/** Starts the program, logs in, enters "Khu 1" and opens the lobby of a game from the world's "Menu" (its game
	 * entry k: 0 Tiến Lên, 1 Phỏm, 2 caro). */
	static void open(String user, int game) throws Exception {
		World.enter(user, 1);
		StandIn.key(-6);
		// The game is picked by its position in the world's Menu, not by name.
		StandIn.chooseAt(game);
		waitFor("the room list", RoomListPanel.class);
	}

	/** Picks "Phòng room" in the room list; the table grid opens. */
	static void enterRoom(int room) throws Exception {
		waitFor("the room list", RoomListPanel.class);
		for (int i = 0; i < room; i++) {
			StandIn.key(-2);
		}
		StandIn.key(-6);
		waitFor("the table grid", TableGridScreen.class);
	}

	/** Moves the grid cursor to table no (from table 1) and presses "Chọn". */
	static void pickTable(int no) throws Exception {
		waitFor("the table grid", TableGridScreen.class);
		// cellIndex counts from 0 and tables from 1; -4 moves the cursor forward, -3 back.
		while (TableGridScreen.getInstance().cellIndex < no - 1) {
			StandIn.key(-4);
		}
		while (TableGridScreen.getInstance().cellIndex > no - 1) {
			StandIn.key(-3);
		}
		StandIn.key(-6);
	}

	/** Joins table no of the open grid and waits for its waiting room. */
	static void sit(int no) throws Exception {
		pickTable(no);
		StandIn.waitFor("the waiting room", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof Room && GameCanvas.popup == null;
			}
		});
	}

	static void waitFor(String what, final Class screen) throws Exception {
		StandIn.waitFor(what, new StandIn.Condition() {
			public boolean holds() {
				// The screen only counts with no popup open, so a dialog over it keeps the wait
				// going.
				return screen.isInstance(GameCanvas.currentScene) && GameCanvas.popup == null;
			}
		});
	}

	/** Types text into the open input dialog and presses OK. */
	static void type(String text) throws Exception {
		StandIn.waitFor("the input dialog", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.popup == GameCanvas.inputDialog;
			}
		});
		// Sets the text directly; the OK is the fire key.
		GameCanvas.inputDialog.textField.setText(text);
		StandIn.key(-5);
	}

	/** Closes the open message with its OK (the fire key). */
	static void dismiss() throws Exception {
		StandIn.key(-5);
		StandIn.waitFor("the message closed", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.popup == null;
			}
		});
	}

	/** A private static of Room (the stake, the owner's id). */
	static int roomValue(String name) throws Exception {
		// Only for private static int fields of Room, read with a null instance.
		Field f = Room.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

}
