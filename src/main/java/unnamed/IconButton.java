/*
 * Menu item that paints only the image whose id is the wrapped scroll item's offset, centred on
 * the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class IconButton extends MenuItem {

	private final ScrollItem item;

	IconButton(WorldScreen friendMenu, String text, Callback callback, ScrollItem item) {
		super(text, callback);
		this.item = item;
	}

	public final void paint(Graphics graphics, int x, int y) {
		graphics.drawImage(ImageCache.getImage((short)this.item.offset), x, y, Graphics.VCENTER | Graphics.HCENTER);
	}
}
