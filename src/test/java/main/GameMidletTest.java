package main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.LoginScreen;

public class GameMidletTest {
	@Test(timeout = 60000)
	public void theMidletStartsInMicroEmulatorAndReachesTheLoginScreen() throws Exception {
		// the MIDlet's classes are loaded by this class loader, so the test sees the program's own statics
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "main.GameMidlet"});
		// Polls every 100 ms; if the login screen never comes, the 60 s timeout ends the test.
		while (!(GameCanvas.currentScene instanceof LoginScreen)) {
			Thread.sleep(100);
		}
		assertTrue(GameMidlet.instance != null && LoginScreen.instance == GameCanvas.currentScene);
	}
}
