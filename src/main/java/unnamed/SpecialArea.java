package unnamed;

// area 10 has the scoreboard (WorldScreen draws its headers): show it on entry
public final class SpecialArea {

	public static void init() {
		// (179 + 144) * scale = 323 at scale 1, 646 at scale 2. The y value is 57 or 114.
		Camera.dragTo((179 + 48 * 3) * SoftKeyScreen.scale, 57 * SoftKeyScreen.scale);
		// Jumps straight to the target instead of dragging there.
		Camera.snapToTarget();
	}
}
