package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Config {

    public int posX;
    public int posY;
    public static int defaultMode = Config2.scale;
    public byte flags = 0;

    public void update() {
    }

    public void paint(Graphics graphics) {
    }

}
