package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class ItemDurabilityItem
        extends MenuItem {

    private final RenderableItem sprite;
    private final InventoryItem item;
    private final int index;

    ItemDurabilityItem(FriendMenu owner, String label, Callback callback, RenderableItem sprite, InventoryItem item, int index) {
        super(label, callback);
        this.sprite = sprite;
        this.item = item;
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        sprite.drawSprite(g, x + Menu.itemSize / 2, y + Menu.itemSize / 2, 3);
        g.setColor(1);
        g.fillRect(x + 3, y + Menu.itemSize - 3 * Config2.factor, Menu.itemSize - 5, 2 * Config2.factor);
        g.setColor(181, 176, 13);
        g.fillRect(x + 3, y + Menu.itemSize - 3 * Config2.factor, Menu.itemSize - 5 - this.item.durability * (Menu.itemSize - 5) / 100, 2 * Config2.factor);
    }

    public final void run() {
        if (Menu.visible && this.index == Menu.selectedIndex) {
            InventoryItem item = (InventoryItem) GameMidlet.inventory.elementAt(this.index);
            RenderableItem si = ImageCache.getItem(item.id);
            Menu.clear();
            Menu.addLine(new StringBuffer("Độ bền: ").append(100 - item.durability).append("%").toString());
            Menu.addLine(si.label);
            if (!item.label.equals("")) {
                Menu.addLine(item.label);
            }
            if (this.sprite.width != -2) {
                Menu.addLine(new StringBuffer(String.valueOf(ItemNames.labels[2])).append(": ").append(this.sprite.width >= 0 ? ImageCache.getAnimation(this.sprite.width).loopCount : ((SpriteAnimation) this.sprite).loopCount).toString());
            }
        }
    }

}
