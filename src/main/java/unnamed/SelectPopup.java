/*
 * Popup anchored above the HUD that shows word-wrapped title text, an optional busy spinner and a
 * bottom bar holding either the selected choice or the left command's label. open stores the text,
 * command and choices and then calls layout, and setAnimating lays out again with room for the
 * spinner. Choosing an entry, with keys 4 and 6 or by tapping either side of the bar, copies its
 * action into the left command, so running the command runs that entry. Tapping the label runs it
 * and closes the dialog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class SelectPopup extends Panel {
	/**
	 * Title after wrapping by layout; paint centres this block in the part of the panel above the
	 * bar and spinner.
	 */
	private String[] lines = new String[0];
	private String title = "";
	private Vector choices = new Vector();
	private int selected = 0;
	private int width;

	private int height;
	private int left;
	private int top;
	private boolean animating = false;
	private int frame = 0;
	private int choiceCount = 0;

	private int lineHeight;
	
	/**
	 * Height added below the text for the bar and spinner, left out when centring the text.
	 */
	private int extraHeight;

	public static SpriteSheet busyAnimation;

	/**
	 * Timer start in tenths of a second, or -1 while no timer runs; open resets it.
	 */
	private long holdStart = -1;
	private long holdDelay;

	static {
		// Frames are loaded at 16 pixels times the screen scale, and the pack is disposed right
		// after.
		PackedResources.open("/effect.av");
		busyAnimation = SpriteSheet.load("busy", 16 * SoftKeyScreen.scale, 16 * SoftKeyScreen.scale);
		PackedResources.dispose();
	}

	public SelectPopup() {
		lineHeight = GameCanvas.fontMedium.getHeight();
	}

	/**
	 * When choices are given, the command's action starts as the first choice's action, so item
	 * must not be null then; with null choices, the vector held before is emptied in place.
	 */
	public final void open(String title, MenuItem item, Vector choices) {
		animating = false;
		this.title = title;
		leftCommand = item;
		selected = 0;
		if (choices != null) {
			this.choices = choices;
			item.action = ((MenuItem) choices.elementAt(selected)).action;
		} else
			this.choices.removeAllElements();
		choiceCount = this.choices.size();
		frame = 0;
		holdStart = -1;
		layout();
	}

	/**
	 * The argument is not used; with a delay of 20 tenths, update starts reporting key 5 once more
	 * than 2 seconds have passed.
	 */
	public final void startHoldTimer(int i) {
		holdDelay = 20;
		holdStart = System.currentTimeMillis() / 100;
	}

	public final void layout() {
		// Margins depend on screen width: 240 pixels gives a width of 160, 176 gives 136 and 128
		// gives 118.
		width = GameCanvas.screenWidth - 80;
		if (GameCanvas.screenWidth < 200) {
			width = GameCanvas.screenWidth - 40;
			if (GameCanvas.screenWidth <= 128)
				width = GameCanvas.screenWidth - 10;
		}
		lines = GameCanvas.fontMedium.wrapText(title, width - 16);
		height = lines.length * lineHeight + 20;
		extraHeight = 0;
		if (leftCommand != null) {
			height += Scene.menuRowHeight + 15 * SoftKeyScreen.scale;
			extraHeight += Scene.menuRowHeight + 15 * SoftKeyScreen.scale;
		}
		// Height never drops below three menu rows plus 15 pixels per extra scale step; top then
		// puts the panel's bottom edge on the HUD.
		if (height < Scene.menuRowHeight * 3 + (SoftKeyScreen.scale - 1) * 15)
			height = Scene.menuRowHeight * 3 + (SoftKeyScreen.scale - 1) * 15;
		left = GameCanvas.centerX - (width / 2);
		top = GameCanvas.screenHeight - Scene.hudHeight - height;
	}

	public final void setAnimating(boolean b) {
		animating = b;
		// Laying out first resets height and extraHeight, so repeated calls add the spinner space
		// only once.
		layout();
		if (animating) {
			height += 25 * SoftKeyScreen.scale + 4;
			extraHeight += 25 * SoftKeyScreen.scale + 4;
		}
		if (height < Scene.menuRowHeight * 3 + (SoftKeyScreen.scale - 1) * 15)
			height = Scene.menuRowHeight * 3 + (SoftKeyScreen.scale - 1) * 15;
		top = GameCanvas.screenHeight - Scene.hudHeight - height;
	}

	public final void paint(Graphics g) {
		int i;
		GameCanvas.layout.drawFrame(g, left, top, width, height,
				DrawUtil.palette[0], DrawUtil.palette[1], 0);
		if (leftCommand != null)
			DrawUtil.fillRect(left + 1, top + height
					- (Scene.menuRowHeight + 15 * SoftKeyScreen.scale - 4), width - 2,
					Scene.menuRowHeight, 0xecfbe9, g);
		if (animating) {
			if (frame >= 8)
				frame = 0;
			// The spinner cycles frames 0 to 7 and sits halfway between the bottom of the text
			// block and the bottom of the panel.
			busyAnimation.drawFrame(frame++, left + width / 2,
					this.top + 4 + (height - extraHeight) / 2 + (lines.length * GameCanvas.fontMedium.getHeight()) / 2
							+ (height - (4 + (height - extraHeight) / 2 + (lines.length * GameCanvas.fontMedium.getHeight()) / 2)) / 2,
					0, Graphics.VCENTER | Graphics.HCENTER, g);
		}
		if (choiceCount > 0) {
			MenuItem choice = (MenuItem) choices.elementAt(selected);
			GameCanvas.fontTiny
					.drawString(
							g,
							choice.label,
							GameCanvas.centerX,
							top
									+ height
									- (Scene.menuRowHeight + 15
											* SoftKeyScreen.scale - 4)
									+ Scene.menuRowHeight / 2
									- GameCanvas.fontTiny.getHeight() / 2,
							2);
			if (choiceCount > 1) {
				// On pointer devices the arrows are placed a further third of the panel width
				// apart.
				i = GameCanvas.fontTiny.stringWidth(choice.label)
						+ (((Canvas) GameCanvas.instance).hasPointerEvents() ? width / 3
								: 0);
				DrawUtil.drawArrows(g, GameCanvas.centerX - i / 2 - 11,
						top
								+ height
								- (Scene.menuRowHeight + 15
										* SoftKeyScreen.scale - 4)
								+ Scene.menuRowHeight / 2 - 3*SoftKeyScreen.scale, i + 17);
			}
		} else if (leftCommand != null)
			GameCanvas.fontTiny.drawString(
					g,
					leftCommand.label,
					GameCanvas.centerX,
					top
							+ height
							- (Scene.menuRowHeight + 15
									* SoftKeyScreen.scale - 4)
							+ Scene.menuRowHeight / 2
							- GameCanvas.fontTiny.getHeight() / 2,
					2);
		for (i = 0; i < lines.length; i++)
			GameCanvas.fontMedium
					.drawString(
							g,
							lines[i],
							GameCanvas.centerX,
							top
									+ 4
									+ (height - extraHeight)
									/ 2
									- (lines.length
											* GameCanvas.fontMedium
													.getHeight()) / 2 +
									i
									* GameCanvas.fontMedium.getHeight(),
							2);
	}

	private void moveSelection(int dir) {
		if (choiceCount > 0) {
			selected += dir;
			// Selection wraps: moving left from 0 goes to the last choice, and moving right from
			// the last choice goes to 0.
			if (selected < 0)
				selected = choiceCount - 1;
			if (selected >= choiceCount)
				selected = 0;
			MenuItem choice = (MenuItem) choices.elementAt(selected);
			leftCommand.action = choice.action;
		}
	}

	public final void update() {
		MenuItem choice;
		int i;
		// once the hold delay has passed, key 5 is reported as pressed
		if (holdStart != -1
				&& System.currentTimeMillis() / 100 - holdStart > holdDelay)
			GameCanvas.pressedKeys[5] = true;
		if (GameCanvas.consumeKey(4))
			moveSelection(-1);
		else if (GameCanvas.consumeKey(6))
			moveSelection(1);
		if (GameCanvas.pointerJustReleased) {
			// i becomes the tappable width of the bar label, 18 pixels wider than its text.
			i = 0;
			if (choices != null && choices.size() > 0) {
				choice = (MenuItem) choices.elementAt(selected);
				i = GameCanvas.fontTiny.stringWidth(choice.label) + 18;
			} else if (leftCommand != null)
				i = GameCanvas.fontTiny.stringWidth(leftCommand.label) + 18;
			if (leftCommand != null
					&& GameCanvas.isPointerPressedIn(GameCanvas.centerX - i / 2,
							top
									+ height
									- (Scene.menuRowHeight + 15
											* SoftKeyScreen.scale - 4),
							i, Scene.menuRowHeight)) {
				leftCommand.action.run();
				GameCanvas.closeDialog();
				// Clearing the flag keeps the same release from being handled again.
				GameCanvas.pointerJustReleased = false;
			} else if (GameCanvas.isPointerPressedIn(left + 1, top + height
					- (Scene.menuRowHeight + 15 * SoftKeyScreen.scale - 4),
					width - 2, Scene.menuRowHeight)) {
				int dx;
				// A tap more than half the label width left of centre moves back, and one as far
				// right moves forward; taps on the label were handled above.
				if ((dx = GameCanvas.centerX - GameCanvas.pointerX) > i / 2)
					moveSelection(-1);
				else if (dx < -i / 2)
					moveSelection(1);
				GameCanvas.pointerJustReleased = false;
			}
		}
		super.update();
	}
}
