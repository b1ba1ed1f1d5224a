/*
 * Describes one crop type: its names, timings, prices and animation frames. drawFrame maps a frame
 * index through frames to an ImageRegion in ItemRegistry.effects and draws that part of the
 * region's image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CropDefinition {
    public short harvestHours;
    public short[] frames;
    /**
     * Always holds two price entries.
     */
    public short[] prices = new short[2];
    public short cropYield;
    public short sellPrice;
    public byte[] flags;
    public short growHours;
    public String name;
    public String description;
    public short typeId;

    public final void drawFrame(Graphics g, int frameIndex, int x, int y, int anchor) {
        ImageRegion effect = ItemRegistry.effects[this.frames[frameIndex]];
        // The source rectangle is scaled by SoftKeyScreen.scale, so at scale 2 a region at x 10
        // with width 16 is read from x 20 with width 32.
        g.drawRegion(ItemRegistry.images[effect.imageId], effect.x * SoftKeyScreen.scale, effect.y * SoftKeyScreen.scale, effect.width * SoftKeyScreen.scale, effect.height * SoftKeyScreen.scale, 0, x, y, anchor);
    }

    public CropDefinition() {
    }
}
