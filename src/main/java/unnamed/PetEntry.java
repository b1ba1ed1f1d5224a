package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item that draws an icon over a bar reflecting the pet's vitality percentage.
 */
final class PetEntry extends MenuItem {

    private final RenderableItem icon;
    private final PlayerCharacter owner;

    PetEntry(WorldScreen menu, String label, Callback action, RenderableItem icon, PlayerCharacter owner) {
        super(label, action);
        this.icon = icon;
        this.owner = owner;
    }

    /** Draws the icon and the vitality bar below it. */
    public final void paint(Graphics g, int x, int y) {
        icon.drawSprite(g, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
        g.setColor(1);
        // The full-width dark bar lies under the vitality bar drawn next.
        g.fillRect(x + 3, y + Menu.cellSize - 3 * SoftKeyScreen.scale, Menu.cellSize - 5, 2 * SoftKeyScreen.scale);
        g.setColor(181, 176, 13);
        // The width is the vitality percent of cellSize - 5; e.g. cellSize 40 and vitality 50 give
        // 17 pixels.
        g.fillRect(x + 3, y + Menu.cellSize - 3 * SoftKeyScreen.scale, owner.petVitality * (Menu.cellSize - 5) / 100, 2 * SoftKeyScreen.scale);
    }

    /** Shows the icon's label and the vitality percentage as notices. */
    public final void updateInfo() {
        // Runs only when the selected index equals the owner's item count, that is, for the entry
        // after the items.
        if (Menu.infoVisible && owner.items.size() == Menu.selectedIndex) {
            Menu.clearInfo();
            Menu.addLine(icon.label);
            Menu.addLine(new StringBuffer("Sức sống: ").append(owner.petVitality).append("%").toString());
        }
    }
}
