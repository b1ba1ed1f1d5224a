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
		ResourceSlot resource = ImageCache.getSlot(slot.imageId);
		g.drawRegion(
				resource.image,
				slot.x * Config2.scale,
				slot.y * Config2.scale,
				slot.width * Config2.scale,
				slot.height * Config2.scale,
				transformation,
				screenX
						+ offsetX[frameIdx]
						* Config2.scale
						- (transformation == Walker.FACE_LEFT ? (offsetX[frameIdx] * Config2.scale << 1)
								+ slot.width * Config2.scale
								: 0), screenY + offsetY[frameIdx] * Config2.scale,
				0);
	}
}
