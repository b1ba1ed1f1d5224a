/*
 * A menu cell for one owned item. paint draws the item's sprite centred in a Menu.cellSize square,
 * with a wear bar along the bottom. updateInfo fills the shared Menu info lines, but only while
 * info is visible and this entry is the selected one. index must match the item's position in
 * GameMidlet.inventory, because updateInfo looks the item up by that position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class ChestItemEntry
        extends MenuItem {

    private final RenderableItem sprite;
    private final OwnedItem item;
    private final int index;

    ChestItemEntry(WorldScreen owner, String label, Callback callback, RenderableItem sprite, OwnedItem item, int index) {
        super(label, callback);
        this.sprite = sprite;
        this.item = item;
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        sprite.drawSprite(g, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
        g.setColor(1);
        // The dark track spans the full bar width of cellSize - 5 and sits 3*scale above the
        // cell's bottom edge.
        g.fillRect(x + 3, y + Menu.cellSize - 3 * SoftKeyScreen.scale, Menu.cellSize - 5, 2 * SoftKeyScreen.scale);
        g.setColor(181, 176, 13);
        // The coloured fill shrinks with wear, using integer division. For example, cellSize 40
        // gives a width of 35, and wear 20 gives 35 - 20*35/100 = 28 pixels.
        g.fillRect(x + 3, y + Menu.cellSize - 3 * SoftKeyScreen.scale, Menu.cellSize - 5 - this.item.wear * (Menu.cellSize - 5) / 100, 2 * SoftKeyScreen.scale);
    }

    public final void updateInfo() {
        if (Menu.infoVisible && this.index == Menu.selectedIndex) {
            // The item is read back from the inventory by index, so whatever now sits at that
            // position is what gets described.
            OwnedItem item = (OwnedItem) GameMidlet.inventory.elementAt(this.index);
            RenderableItem si = ImageCache.getItem(item.itemId);
            Menu.clearInfo();
            // Durability is shown as 100 minus wear; for example, wear 20 shows 80%.
            Menu.addLine(new StringBuffer("Độ bền: ").append(100 - item.wear).append("%").toString());
            Menu.addLine(si.label);
            if (!item.label.equals("")) {
                Menu.addLine(item.label);
            }
            // animationId -2 skips this line. A non-negative id reads loopCount from the cached
            // animation, and any other value casts the sprite itself to SpriteAnimation.
            if (this.sprite.animationId != -2) {
                Menu.addLine(new StringBuffer(String.valueOf(TextTables.statLabels[2])).append(": ").append(this.sprite.animationId >= 0 ? ImageCache.getAnimation(this.sprite.animationId).loopCount : ((SpriteAnimation) this.sprite).loopCount).toString());
            }
        }
    }

}
