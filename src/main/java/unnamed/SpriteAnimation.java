package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteAnimation extends RenderableItem {

	public byte loopCount;
	public short[] frameIndices;
	public byte[] offsetX;
	public byte[] offsetY;
	public byte frameCount;

	public final void drawFrame(Graphics g, int frameIdx, int screenX, int screenY, int transformation) {
		int idx = frameIndices[frameIdx];
		Effect slot = ImageCache.regions[idx];
		ResourceSlot resource = ImageCache.getSlot((int) slot.imageId);
		g.drawRegion(
				resource.image,
				slot.x * Scale.factor,
				slot.y * Scale.factor,
				slot.width * Scale.factor,
				slot.height * Scale.factor,
				transformation,
				screenX
						+ offsetX[frameIdx]
						* Scale.factor
						- (transformation == Walker.MODE_MIRROR ? (offsetX[frameIdx] * Scale.factor << 1)
								+ slot.width * Scale.factor
								: 0), screenY + offsetY[frameIdx] * Scale.factor,
				0);
	}
}
