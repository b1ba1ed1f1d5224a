/*
 * Splash scene that clears the screen and centres a logo loaded once from /lg.png. After its frame
 * counter passes 51, it hands over to the login screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class SplashScreen extends Scene {

	/**
	 * Static, so the count carries across instances and is never reset here.
	 */
	private static int timer = 0;

	private static Image logo;
	static {
		try {
			// If loading fails, logo stays null and only the background is painted.
			logo = Image.createImage("/lg.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void releaseLogo() {
		logo = null;
	}

	public final void update() {
		// Checked before the increment, so the handover first happens on the 53rd update and
		// repeats on every update after that.
		if (timer > 51) {
			LoginScreen.getInstance().enterFullScreen();
		}
		timer++;
	}

	public final void paint(Graphics g) {
		DrawUtil.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, g);
		// Also null after releaseLogo.
		if (logo != null) {
			g.drawImage(logo, GameCanvas.screenWidth >> 1,
					GameCanvas.screenHeight >> 1, Graphics.VCENTER
							| Graphics.HCENTER);
		}
	}
}
