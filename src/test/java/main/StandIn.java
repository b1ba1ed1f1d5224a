package main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Vector;

import unnamed.LoginScreen;
import unnamed.MenuItem;

/** Test helper: starts the stand-in game server (stubs/server) and the real MIDlet in MicroEmulator's headless
 * mode, pointed at it by the Server-Host/Server-Port setting, then drives the program through its own keys. */
public final class StandIn {
	/**
	 * Polled by waitFor every 50 ms. An exception it throws ends the wait and fails the test.
	 */
	public interface Condition {
		boolean holds() throws Exception;
	}

	private static Process server;

	public static void start() throws Exception {
		// The server's first line must start with "ready " followed by the port. That port is then
		// passed to the program.
		server = new ProcessBuilder("python3", "stubs/server/standin.py", "0").redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		String ready = out.readLine();
		if (ready == null || !ready.startsWith("ready ")) {
			throw new IllegalStateException("stand-in server did not start: " + ready);
		}
		// Keeps reading the server's output so that a full pipe cannot stall it, and echoes each
		// line with a prefix.
		Thread drain = new Thread() {
			public void run() {
				try {
					for (String line; (line = out.readLine()) != null;) {
						System.out.println("[stand-in] " + line);
					}
				} catch (Exception e) {
				}
			}
		};
		drain.setDaemon(true);
		drain.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.destroy();
			}
		});
		// Set before the MIDlet starts, so it connects to this server.
		System.setProperty("Server-Host", "localhost");
		System.setProperty("Server-Port", ready.substring(6).trim());
		// Record stores are kept in memory, so nothing saved carries over from one start to the
		// next.
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "main.GameMidlet"});
		waitFor("the login screen", new Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof LoginScreen;
			}
		});
	}

	/** Logs in through the login screen's own fields and its "Đăng nhập" key. */
	public static void login(String user, String password) throws Exception {
		LoginScreen screen = LoginScreen.getInstance();
		screen.username.setText(user);
		screen.password.setText(password);
		key(-5);
	}

	/** A key press and release, as the phone delivers them. */
	public static void key(int keyCode) throws Exception {
		// The press is held at least 150 ms and until the frame counter has moved two frames past
		// the press, up to about 2 s more.
		int frame = GameCanvas.frameCounter;  // a busy machine may hold the game loop: let a whole frame see the press
		GameCanvas.instance.keyPressed(keyCode);
		Thread.sleep(150);
		for (int i = 0; i < 80 && GameCanvas.frameCounter >= frame && GameCanvas.frameCounter < frame + 2; i++) {
			Thread.sleep(25);
		}
		GameCanvas.instance.keyReleased(keyCode);
		Thread.sleep(150);
	}

	/** A tap on the touch screen, held long enough for a frame of the game loop to see it. */
	public static void tap(int x, int y) throws Exception {
		GameCanvas.instance.pointerPressed(x, y);
		Thread.sleep(100);
		GameCanvas.instance.pointerReleased(x, y);
		Thread.sleep(200);
	}

	/** The text of the open message box, or null when none is open. */
	public static String dialogText() throws Exception {
		// Only the shared message box has a text to read. Any other popup gives null.
		if (GameCanvas.popup != GameCanvas.messageBox) {
			return null;
		}
		java.lang.reflect.Field title = unnamed.SelectPopup.class.getDeclaredField("title");
		title.setAccessible(true);
		return (String) title.get(GameCanvas.messageBox);
	}

	/** Chooses the entry with this label in the open menu (the ring around the avatar, a list or a strip of
	 * icons): the arrow key turns it to the entry, the fire key takes it. */
	public static void choose(final String label) throws Exception {
		waitFor("a menu with " + label, new Condition() {
			public boolean holds() throws Exception {
				return (GameCanvas.carouselMenu.open || GameCanvas.carouselMenu.stripMode) && indexOf(label) >= 0;
			}
		});
		chooseAt(indexOf(label));
	}

	/** Chooses the entry at this place in the open menu (entries drawn as icons have no label). */
	public static void chooseAt(int index) throws Exception {
		waitFor("a menu", new Condition() {
			public boolean holds() {
				return GameCanvas.carouselMenu.open || GameCanvas.carouselMenu.stripMode;
			}
		});
		// Only arrow presses count toward the 30. Waits while the ring turns do not, and after 30
		// presses fire is sent anyway.
		for (int i = 0; i < 30; ) {
			if (ringTurning()) {
				Thread.sleep(25);
			} else if (GameCanvas.carouselMenu.selected == index) {
				break;
			} else {
				key(-4);
				i++;
			}
		}
		key(-5);
	}

	/** Whether the ring around the avatar is still turning: it turns as it opens and after each arrow key, and
	 * its selection moves only when a turn ends, so a fire key pressed during one takes the entry beside. */
	private static boolean ringTurning() throws Exception {
		// Turning is checked only in mode 1. Other modes never wait here.
		return ringField("mode") == 1 && (ringField("spinDirection") != 0 || ringField("radius") < ringField("baseRadius"));
	}

	private static int ringField(String name) throws Exception {
		Field f = unnamed.CarouselMenu.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(GameCanvas.carouselMenu);
	}

	/** The place of the entry with this label in the open menu (a tile is shown as "name(price)"), or -1. */
	static int indexOf(String label) throws Exception {
		if (!GameCanvas.carouselMenu.open && !GameCanvas.carouselMenu.stripMode) {
			return -1;
		}
		Field f = unnamed.CarouselMenu.class.getDeclaredField("items");
		f.setAccessible(true);
		Vector items = (Vector) f.get(GameCanvas.carouselMenu);
		for (int i = 0; items != null && i < items.size(); i++) {
			String shown = ((MenuItem) items.elementAt(i)).label;
			// Matches the exact label or a "label(price)" tile: "X" finds "X(100)".
			if (label.equals(shown) || shown.startsWith(label + "(")) {
				return i;
			}
		}
		return -1;
	}

	/** Picks the choice with this label in the open message box. */
	public static void answer(final String label) throws Exception {
		waitFor("a question with " + label, new Condition() {
			public boolean holds() throws Exception {
				return choices().indexOf(label) >= 0;
			}
		});
		Field selected = unnamed.SelectPopup.class.getDeclaredField("selected");
		selected.setAccessible(true);
		// At most 10 arrow presses are made. After that, fire takes whatever choice is selected.
		for (int i = 0; !label.equals(choices().elementAt(selected.getInt(GameCanvas.messageBox))) && i < 10; i++) {
			key(-4);
		}
		key(-5);
	}

	/** The labels of the open message box's choices. */
	private static Vector choices() throws Exception {
		Vector labels = new Vector();
		// With no message box open the list is empty, so answer() keeps waiting.
		if (GameCanvas.popup == GameCanvas.messageBox) {
			Field f = unnamed.SelectPopup.class.getDeclaredField("choices");
			f.setAccessible(true);
			Vector choices = (Vector) f.get(GameCanvas.messageBox);
			for (int i = 0; i < choices.size(); i++) {
				labels.addElement(((MenuItem) choices.elementAt(i)).label);
			}
		}
		return labels;
	}

	/** Waits for a message box that shows this text. */
	public static void waitForDialog(final String text) throws Exception {
		waitFor("the message " + text, new Condition() {
			public boolean holds() throws Exception {
				String shown = dialogText();
				// A text contained anywhere in the box matches.
				return shown != null && shown.indexOf(text) >= 0;
			}
		});
	}

	public static void waitFor(String what, Condition condition) throws Exception {
		// The 20 s limit is under every test's timeout, so the failure reports the scene, the box
		// and the menu instead of a bare timeout.
		for (long end = System.currentTimeMillis() + 20000; !condition.holds();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (on " + GameCanvas.currentScene + ", box "
						+ GameCanvas.popup + " \"" + dialogText() + "\", menu open " + GameCanvas.carouselMenu.open + ")");
			}
			Thread.sleep(50);
		}
	}
}
