/*
 * Menu item that paints itself as one fixed frame of the carousel menu's shared command sprite
 * sheet, centred on the given point; the menu argument is not stored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class CommandMenuItem extends MenuItem {

	private final int frame;

	CommandMenuItem(CarouselMenu menu, String label, Callback action, int frame) {
		super(label, action);
		this.frame = frame;
	}

	public final void paint(Graphics g, int x, int y) {
		CarouselMenu.commandSheet.drawFrame(frame, x, y, 0,
				Graphics.VCENTER | Graphics.HCENTER, g);
	}
}
