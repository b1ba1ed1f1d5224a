package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public abstract class Config2 {

    public static int scale = 1;
    public static int spacing = 5;

    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;

    public void update() {
    }

    public void paint(Graphics g) {
        GameCanvas.layout.drawSeatLabels(g, leftCommand, centerCommand, rightCommand);
    }

    public void tick() {
        int button = -1;
        if (GameCanvas.pointerJustReleased) {
            button = GameCanvas.layout.hitTestButton();
        }
        if (GameCanvas.consumeKey(12) || button == 0) {
            fire(leftCommand);
        } else if (GameCanvas.consumeKey(5) || button == 1) {
            fire(centerCommand);
        } else if (GameCanvas.consumeKey(13) || button == 2) {
            fire(rightCommand);
        }
    }

    private static void fire(MenuItem item) {
        if (item != null && item.action != null) {
            GameCanvas.pointerJustReleased = false;
            item.action.run();
        }
    }
}
