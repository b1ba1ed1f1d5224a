/*
 * Animation whose frames each name an image region in ImageCache plus a per-frame byte offset.
 * drawFrame looks up the region, takes the image that holds it, and draws it scaled by
 * SoftKeyScreen.scale at the screen point plus the offset.
 */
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
		ImageRegion slot = ImageCache.regions[idx];
		ResourceSlot resource = ImageCache.getSlot(slot.imageId);
		// With transformation equal to Walker.FACE_LEFT (2, the mirror transform), x moves left by
		// twice the offset plus the region width, so the mirrored frame lands on the other side of
		// screenX. Example: scale 1, offset 5, width 20, screenX 100 draws at 105 normally, and at
		// 75 mirrored. The anchor 0 places the region by its top-left corner.
		g.drawRegion(
				resource.image,
				slot.x * SoftKeyScreen.scale,
				slot.y * SoftKeyScreen.scale,
				slot.width * SoftKeyScreen.scale,
				slot.height * SoftKeyScreen.scale,
				transformation,
				screenX
						+ offsetX[frameIdx]
						* SoftKeyScreen.scale
						- (transformation == Walker.FACE_LEFT ? (offsetX[frameIdx] * SoftKeyScreen.scale << 1)
								+ slot.width * SoftKeyScreen.scale
								: 0), screenY + offsetY[frameIdx] * SoftKeyScreen.scale,
				0);
	}
}
