package unnamed;

import javax.microedition.lcdui.Graphics;

final class CommandMenuItem extends MenuItem {

	private final int imageIndex;

	CommandMenuItem(CarouselMenu menu, String s, Callback a, int imageIndex) {
		super(s, a);
		this.imageIndex = imageIndex;
	}

	public final void paint(Graphics g, int x, int y) {
		CarouselMenu.commandSheet.drawFrame(imageIndex, x, y, 0,
				Graphics.VCENTER | Graphics.HCENTER, g);
	}
}
