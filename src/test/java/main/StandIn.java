package main;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import unnamed.LoginScreen;

/** Test helper: starts the stand-in game server (stubs/server) and the real MIDlet in MicroEmulator's headless
 * mode, pointed at it by the Server-Host/Server-Port setting, then drives the program through its own keys. */
public final class StandIn {
	public interface Condition {
		boolean holds() throws Exception;
	}

	private static Process server;

	public static void start() throws Exception {
		server = new ProcessBuilder("python3", "stubs/server/standin.py", "0").redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		String ready = out.readLine();
		if (ready == null || !ready.startsWith("ready ")) {
			throw new IllegalStateException("stand-in server did not start: " + ready);
		}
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
		System.setProperty("Server-Host", "localhost");
		System.setProperty("Server-Port", ready.substring(6).trim());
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
		GameCanvas.instance.keyPressed(keyCode);
		Thread.sleep(150);
		GameCanvas.instance.keyReleased(keyCode);
		Thread.sleep(150);
	}

	/** The text of the open message box, or null when none is open. */
	public static String dialogText() throws Exception {
		if (GameCanvas.popup != GameCanvas.messageBox) {
			return null;
		}
		java.lang.reflect.Field title = unnamed.SelectPopup.class.getDeclaredField("title");
		title.setAccessible(true);
		return (String) title.get(GameCanvas.messageBox);
	}

	public static void waitFor(String what, Condition condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.holds();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
