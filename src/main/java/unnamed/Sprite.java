package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Sprite {
    public short width;
    public short[] frames;
    public short[] offsets = new short[2];
    public short originX;
    public short originY;
    public byte[] flags;
    public short height;
    public String name;
    public String description;
    public short typeId;

    public final void drawFrame(Graphics g, int frameIndex, int x, int y, int anchor) {
        ImageRegion effect = ItemRegistry.effects[this.frames[frameIndex]];
        g.drawRegion(ItemRegistry.images[effect.imageId], effect.x * SoftKeyScreen.scale, effect.y * SoftKeyScreen.scale, effect.width * SoftKeyScreen.scale, effect.height * SoftKeyScreen.scale, 0, x, y, anchor);
    }

    public Sprite() {
    }
}
