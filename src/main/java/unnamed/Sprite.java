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
        Effect effect = ItemRegistry.effects[this.frames[frameIndex]];
        g.drawRegion(ItemRegistry.images[effect.imageId], effect.x * Config2.scale, effect.y * Config2.scale, effect.width * Config2.scale, effect.height * Config2.scale, 0, x, y, anchor);
    }

    public Sprite() {
    }
}
