package main;

import unnamed.PlacePicker;

/** Test helper for the login-screen and dialog tests: waits for a message box, types, and opens menu entries with
 * the phone's keys (fire -5, left soft key -6, down -2). */
final class Keys {
	private Keys() {
	}

	/** Opens the screen's "Menu" soft key and runs its entry number {@code index}. */
	static void menu(int index) throws Exception {
		StandIn.key(-6);
		// Entry 0 is run without pressing down; each further index is one more -2.
		for (int i = 0; i < index; i++) {
			StandIn.key(-2);
		}
		StandIn.key(-5);
	}

	/** Types letters on the phone's keyboard into the focused text field. */
	static void type(String text) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			// Each character is sent as its own key code.
			StandIn.key(text.charAt(i));
		}
	}

	static void waitForPlacePicker() throws Exception {
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof PlacePicker && GameCanvas.popup == null;
			}
		});
	}
}
