/*
 * Menu cell for one animal for sale. It paints the animal's icon frame centred in the cell and,
 * when selected with info shown, fills the menu info panel with name, grow time, price,
 * description and farm balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class AnimalButton extends MenuItem {

    private final int animalIndex;
    private final ProduceInfo animal;

    AnimalButton(FarmScreen farmScreen, String label, Callback callback, int index, ProduceInfo animal) {
        super(label, callback);
        animalIndex = index;
        this.animal = animal;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        FarmScreen.animalIcons.drawFrame(animalIndex, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 0, 3, g);
    }

    @Override
    public final void updateInfo() {
        // Animal cells come after the crop cells, so the selection is offset by the registry size;
        // e.g. with 10 items, selection 12 maps to animal 2.
        if (Menu.infoVisible && animalIndex == Menu.selectedIndex - ItemRegistry.items.length) {
            Menu.clearInfo();

            Menu.addLine(animal.name + "(" + animal.growTime + " Giờ" + ")");
            Menu.addLine("Giá: " + GameCanvas.formatPrice(animal.prices[0], animal.prices[1], false));
            Menu.addLine(animal.description);
            Menu.addLine("TK Nông trại: " + GameCanvas.formatNumber(GameMidlet.player.balances[1]));
        }
    }
}
