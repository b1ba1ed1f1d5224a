package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemButton extends MenuItem {

    private final ScrollItem item;

    ItemButton(FriendMenu target, String label, Callback action, ScrollItem item) {
        super(label, action);
        this.item = item;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        g.drawImage(ImageCache.getImage((short) item.offset), x, y, 3);
    }
}
