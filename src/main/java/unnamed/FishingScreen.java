/*
 * Runs the fishing minigame over the world screen, which it keeps updating and painting
 * underneath. Server events (addLine, onBite, endCatch, removeLine, showResult, addLineInWater)
 * add, change and remove FishingLine objects in the shared WorldScreen.fishingSessions list, while
 * this.line is the local player's line. After the local player's bite, power starts at meterMax /
 * 2; update drains it by pullStep and tick checks each direction key against the random directions
 * sequence, adding or subtracting pullForce. Passing meterMax, falling below zero or using up the
 * sequence calls finishFishing, which reports the result to the server.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class FishingScreen extends Scene {
	private static FishingScreen instance;
	private MenuItem castButton;
	MenuItem closeButton;
	private MenuItem doneButton;
	public Image bobberImage;
	public SpriteSheet catchSprite;
	/**
	 * Local player's line; addLine replaces it when the server adds a line for the local player.
	 */
	private FishingLine line;
	/**
	 * Tension meter from 0 to meterMax, reset to meterMax / 2 (265) at each bite.
	 */
	public int power;
	private int meterX;
	private int meterY;
	public int rodX;
	private int meterMax;
	/**
	 * Drained from power on each update while reeling; set at a bite to speed - 5, at least 2.
	 */
	private int pullStep;
	/**
	 * Added to power on a correct key; twice this is subtracted on a wrong one.
	 */
	private int pullForce;
	private int cooldown;
	private long startTime;
	public boolean isReeling;
	/**
	 * Indexed by direction code 0 to 3, gives the sprite transform for that arrow.
	 */
	private byte[] arrowTransforms;
	/**
	 * Sequence of 50 direction codes the player must press in order.
	 */
	private byte[] directions;
	private int directionIndex;
	/**
	 * 0 shows the prompt arrow for the current direction; 1 and 2 mark a wrong or correct key
	 * until timer expires.
	 */
	private int phase;
	/**
	 * Frames left in the pause after a key; while above zero, keys are ignored.
	 */
	private int timer;
	/**
	 * -1 for no feedback arrow, else the frame drawn: 1 slides down after a wrong key, 2 slides up
	 * after a correct one.
	 */
	private int arrowState;
	private int arrowTransform;
	private int arrowOffset;
	private SpriteSheet arrowSprite;

	public static FishingScreen getInstance() {
		return instance != null?instance:(instance = new FishingScreen());
	}

	public FishingScreen() {
		super();
		this.line = new FishingLine();
		this.pullStep = 0;
		this.cooldown = 0;
		this.isReeling = false;
		byte[] transforms = new byte[4];
		transforms[0] = 7;
		transforms[2] = 4;
		transforms[3] = 2;
		this.arrowTransforms = transforms;
		this.directionIndex = 0;
		this.arrowState = -1;
		this.castButton = new MenuItem("Quăng câu", new CastLineAction(this));
		this.doneButton = new MenuItem("Xong", new FishingDoneAction(this));
		this.closeButton = new MenuItem("Đóng", new CloseFishingAction(this));
		this.leftCommand = this.castButton;
		// Sprite frames are 14 and 15 pixels times scale; every load happens before dispose is
		// called.
		PackedResources.open("/effect.av");
		this.bobberImage = PackedResources.loadImage("cucphao");
		this.catchSprite = SpriteSheet.load("ca", 14 * SoftKeyScreen.scale, 14 * SoftKeyScreen.scale);
		this.arrowSprite = SpriteSheet.load("arAu", 15 * SoftKeyScreen.scale, 15 * SoftKeyScreen.scale);
		PackedResources.dispose();
		// The meter is meterMax / 10 = 53 pixels wide times scale, so power / 10 gives the fill
		// width.
		this.meterMax = 530;
		this.directions = new byte[50];
	}

	protected final void onHide() {
		// Moves the player 18 pixels back (left if facing is 0, else right) and 10 up, drops the
		// local line from the shared list and returns to the world screen.
		GameMidlet.player.stopMoving();
		if(GameMidlet.player.facing == 0) {
			GameMidlet.player.posX -= 18;
		} else {
			GameMidlet.player.posX += 18;
		}

		GameMidlet.player.posY -= 10;
		this.arrowState = -1;
		Camera.setMargin(GameCanvas.screenWidth / 10);
		WorldScreen.fishingSessions.removeElement(this.line);
		WorldScreen.getInstance().enterFullScreen();
	}

	private void finishFishing(boolean caught) {
		this.line.setRodPose(0);
		// Marking it reeled in stops update, onKey and paint from treating the line as active; a
		// miss also clears catchId.
		this.line.reeledIn = true;
		if(!caught) {
			this.line.catchId = -1;
		}

		WorldRequestSender.getInstance().sendReelResult(caught);
		GameCanvas.showLoading();
	}

	public final void update() {
		WorldScreen.getInstance().update();
		if(this.line.hooked && !this.line.reeledIn) {
			if(!this.isReeling) {
				// Draining starts only after more than 10 units of 100 ms since the bite; tick
				// ignores keys until then too, since it needs isReeling.
				if(System.currentTimeMillis() / 100L - this.startTime > 10L) {
					this.isReeling = true;
				}
			}

			if(this.isReeling) {
				// Example: power 265 with pullStep 4 goes below zero on the 67th update without a
				// correct key.
				this.power -= this.pullStep;
			}

			// A loss is taken only outside the key pause, so a wrong-key arrow plays out first.
			if(this.power < 0 && this.timer == 0) {
				this.power = 0;
				this.finishFishing(false);
			}

			// While the host is in state 2, cooldown counts down and the rod returns to pose 1
			// once it passes zero.
			if(GameMidlet.player.state == 2) {
				--this.cooldown;
				if(this.cooldown < 0) {
					this.cooldown = 0;
					this.line.setRodPose(1);
				}
			}
		}

		// When the pause ends, the next direction is prompted; passing all 50 ends as a miss with
		// power 0.
		if(this.line.hooked && !this.line.reeledIn && this.timer > 0) {
			--this.timer;
			if(this.timer == 0) {
				++this.directionIndex;
				this.phase = 0;
				if(this.directionIndex >= this.directions.length) {
					this.directionIndex = 0;
					this.power = 0;
					this.finishFishing(false);
				}
			}
		}

	}

	public final void onKey(int key) {
		// While a hooked line is active, keys only set flags that tick consumes; otherwise they go
		// to the world screen.
		if(this.line.hooked && !this.line.reeledIn) {
			// Number keys '2', '4', '6' and '8' act as the direction keys while reeling
			switch(key) {
			case 50:
				GameCanvas.pressedKeys[2] = true;
				return;
			case 52:
				GameCanvas.pressedKeys[4] = true;
				return;
			case 54:
				GameCanvas.pressedKeys[6] = true;
				return;
			case 56:
				GameCanvas.pressedKeys[8] = true;
			default:
			}
		} else {
			WorldScreen.getInstance().onKey(key);
		}
	}

	public final void tick() {
		// 1 = the pressed direction matches, 2 = wrong direction
		int result = 0;
		// Only the first pressed of keys 2, 4, 6, 8 is consumed per tick, in that order; they map
		// to codes 0, 3, 1, 2 respectively.
		if(this.isReeling && this.timer == 0) {
			if(GameCanvas.consumeKey(2)) {
				if(this.directions[this.directionIndex] == 0) {
					result = 1;
				} else {
					result = 2;
				}
			} else if(GameCanvas.consumeKey(4)) {
				if(this.directions[this.directionIndex] == 3) {
					result = 1;
				} else {
					result = 2;
				}
			} else if(GameCanvas.consumeKey(6)) {
				if(this.directions[this.directionIndex] == 1) {
					result = 1;
				} else {
					result = 2;
				}
			} else if(GameCanvas.consumeKey(8)) {
				if(this.directions[this.directionIndex] == 2) {
					result = 1;
				} else {
					result = 2;
				}
			}

			// Correct key: a 5-frame pause with an upward arrow, and pullForce added to power.
			if(result == 1) {
				this.phase = 2;
				this.arrowState = 2;
				this.arrowTransform = this.arrowTransforms[this.directions[this.directionIndex]];
				this.arrowOffset = 0;
				this.timer = 5;
				this.isReeling = true;
				this.startTime = System.currentTimeMillis() / 100L;
				this.power += this.pullForce;
				if(GameMidlet.player.state != 2) {
					this.line.setRodPose(0);
					this.cooldown = 2;
				}

				// Example: power 520 plus pullForce 15 gives 535 > 530, so power resets to 265 and
				// the catch is reported.
				if(this.power > this.meterMax) {
					this.power = this.meterMax / 2;
					this.finishFishing(true);
				}
			} else if(result == 2) {
				this.power -= this.pullForce << 1;
				this.phase = 1;
				this.arrowOffset = 0;
				this.arrowTransform = this.arrowTransforms[this.directions[this.directionIndex]];
				this.arrowState = 1;
				this.timer = 5;
			}
		}

		super.tick();
	}

	public final void paint(Graphics g) {
		WorldScreen.getInstance().paintOverlay(g);
		if(this.line.hooked && !this.line.reeledIn) {
			GameCanvas.resetClip(g);
			g.translate(-Camera.curX, -Camera.curY);
			g.setColor(8575990);
			// Shifting left by meterMax / 20 * (scale - 1), 26 pixels at scale 2, keeps the scaled
			// bar near the same centre.
			g.drawImage(WorldScreen.barImage, this.meterX - this.meterMax / 20 * (SoftKeyScreen.scale - 1), this.meterY - 22, 0);
			// Facing other than 0 fills from the left; facing 0 offsets by (meterMax - power) / 10
			// * scale to fill from the right, e.g. power 265 at scale 1 gives a 26-pixel fill
			// offset 26 pixels.
			if(GameMidlet.player.facing != 0) {
				g.fillRect(this.meterX + 2 * SoftKeyScreen.scale - this.meterMax / 20 * (SoftKeyScreen.scale - 1), this.meterY - 20 + (SoftKeyScreen.scale - 1 << 1), this.power / 10 * SoftKeyScreen.scale, 4 * SoftKeyScreen.scale);
			} else {
				g.fillRect(this.meterX + 3 * SoftKeyScreen.scale + (this.meterMax - this.power) / 10 * SoftKeyScreen.scale - this.meterMax / 20 * (SoftKeyScreen.scale - 1), this.meterY - 20 + (SoftKeyScreen.scale - 1 << 1), this.power / 10 * SoftKeyScreen.scale, 4 * SoftKeyScreen.scale);
			}

			// The arrow moves 2 pixels per paint and is cleared once the offset passes 20, after
			// 11 paints.
			if(this.arrowState != -1) {
				this.arrowSprite.drawFrame(this.arrowState, this.meterX + this.meterMax / 20 - 7, this.meterY - 7 + this.arrowOffset, this.arrowTransform, 0, g);
				if(this.arrowState == 1) {
					this.arrowOffset += 2;
				} else {
					this.arrowOffset -= 2;
				}

				if(GameUtil.abs(this.arrowOffset) > 20) {
					this.arrowState = -1;
				}
			}

			if(this.phase == 0) {
				this.arrowSprite.drawFrame(this.phase, this.meterX + this.meterMax / 20 - 7, this.meterY - 7, this.arrowTransforms[this.directions[this.directionIndex]], 0, g);
			}
		}

		super.paint(g);
	}

	/**
	 * Replaces any line the character already has. For the local player the new line becomes
	 * this.line with power at half. A character in state 2 has the line attached at once; another
	 * player in a different state only gets host and pendingReset set.
	 */
	public final void addLine(int characterId) {
		PlayerCharacter character;
		if((character = GameMap.findPlayer(characterId)) != null) {
			FishingLine existing;
			if((existing = findLine(character.id)) != null) {
				WorldScreen.fishingSessions.removeElement(existing);
			}

			FishingLine line = new FishingLine();
			if(character.id == GameMidlet.player.id) {
				GameCanvas.closeDialog();
				this.line = line;
				this.power = this.meterMax / 2;
			} else {
				line = new FishingLine();
			}

			WorldScreen.fishingSessions.addElement(line);
			if(character.state != 2) {
				if(character.id != GameMidlet.player.id) {
					line.host = character;
					line.pendingReset = true;
				}

			} else {
				line.attach(character);
			}
		}
	}

	public final void onBite(int playerId, int catchId, int speed, int force) {
		FishingLine bitten;
		// Ignored unless the line is in the water and its host is in state 2 or 13.
		if((bitten = findLine(playerId)) != null && bitten.inWater != 0) {
			if(bitten.host.state != 13) {
				if(bitten.host.state != 2) {
					return;
				}
			}

			// Only the first bite counts; it puts the host in state 2 and stores the catch id.
			if(!bitten.hooked) {
				bitten.hooked = true;
				bitten.setRodPose(0);
				bitten.host.state = 2;
				bitten.catchId = catchId;
				GameCanvas.addTextEffect("Cắn câu", bitten.host.posX, bitten.host.posY - 60, -1, 1, -1);
				if(playerId == GameMidlet.player.id) {
					this.arrowState = -1;
					this.phase = 0;
					this.directionIndex = 0;
					this.timer = 0;
					this.power = this.meterMax / 2;
					this.isReeling = false;
					this.startTime = System.currentTimeMillis() / 100L;
					this.rightCommand = null;
					// Example: speed 10 gives pullStep 5; speed 6 gives 1, raised to 2.
					this.pullStep = speed - 5;
					this.pullForce = force;
					if(this.pullStep < 2) {
						this.pullStep = 2;
					}

					// Both positions come from the second-to-last line segment; meterMax / 20 is
					// 26.
					this.rodX = this.line.body[this.line.segmentCount - 2].first + this.meterMax / 20;
					this.meterX = this.line.screenBody[this.line.segmentCount - 2].first - this.meterMax / 20;
					// Keep the meter inside the visible screen area
					if(GameUtil.abs(this.meterX - Camera.curX) < 10) {
						this.meterX = Camera.curX + 30;
					} else if(this.meterX - Camera.curX + this.meterMax / 10 > GameCanvas.screenWidth - 20) {
						this.meterX = Camera.curX + (GameCanvas.screenWidth - 20) - this.meterMax / 10;
					}

					this.meterY = this.line.body[this.line.segmentCount - 2].second * SoftKeyScreen.scale + 30;
					if(this.meterY + 20 > Camera.curY + GameCanvas.screenHeight) {
						this.meterY -= 20;
					}

					// Each bite draws a fresh sequence from GameUtil.randomBelow(4).
					for(int i = 0; i < this.directions.length; ++i) {
						this.directions[i] = (byte)GameUtil.randomBelow(4);
					}
				}
			}
		}

	}

	public final void endCatch(int playerId, int catchId) {
		FishingLine ended;
		if((ended = findLine(playerId)) != null) {
			// A line whose host has left states 2 and 13 is just removed.
			if(ended.host.state != 2) {
				if(ended.host.state != 13) {
					WorldScreen.fishingSessions.removeElement(ended);
					return;
				}
			}

			if(catchId < 0) {
				GameCanvas.addTextEffect("Trật rồi", ended.host.posX, ended.host.posY - 60, -1, 1, -1);
			}

			ended.catchId = catchId;
			ended.reeledIn = true;
			ended.setRodPose(0);
			if(ended.host.id == GameMidlet.player.id) {
				this.rightCommand = this.doneButton;
				GameCanvas.closeDialog();
			}
		}

	}

	/**
	 * Linear search returning the first line whose host id matches, or null; every listed line
	 * needs a non-null host.
	 */
	public static FishingLine findLine(int playerId) {
		for(int i = 0; i < WorldScreen.fishingSessions.size(); ++i) {
			FishingLine found;
			if((found = (FishingLine)WorldScreen.fishingSessions.elementAt(i)).host.id == playerId) {
				return found;
			}
		}

		return null;
	}

	public final void removeLine(int playerId) {
		FishingLine removed = findLine(playerId);
		// The local player's soft keys and meter are reset even when no line is found.
		if(playerId == GameMidlet.player.id) {
			this.power = this.meterMax / 2;
			this.leftCommand = this.castButton;
			this.rightCommand = this.closeButton;
			GameCanvas.closeDialog();
		}

		if(removed != null) {
			RenderableItem item;
			// A positive catch id with a known item shows its sprite region, cropped at scale, 50
			// pixels above the host.
			if(removed.catchId > 0 && (item = ImageCache.getItem(removed.catchId)) != null) {
				ImageRegion region = ImageCache.regions[item.spriteIndex];
				Image image = ImageCache.getSlot(region.imageId).image;
				image = Image.createImage(image, region.x * SoftKeyScreen.scale, region.y * SoftKeyScreen.scale, region.width * SoftKeyScreen.scale, region.height * SoftKeyScreen.scale, 0);
				GameCanvas.addImageEffect(1, removed.host.posX, removed.host.posY + removed.host.jumpOffset - 50, -1, image, -1);
			}

			WorldScreen.fishingSessions.removeElement(removed);
		}

	}

	public final void showResult(boolean success, String message) {
		// Success readies a new cast with a camera margin of a third of the screen; failure shows
		// the message with LeaveFishingAction on OK.
		if(success) {
			this.line.reset();
			this.leftCommand = this.castButton;
			this.enterFullScreen();
			Camera.setMargin(GameCanvas.screenWidth / 3);
			GameCanvas.closeDialog();
		} else {
			GameCanvas.showOkDialog(message, new LeaveFishingAction(this));
		}

	}

	/**
	 * Builds an already cast line for a player in state 2 or 13. The float goes to posX + 125 +
	 * (scale - 1) * 35 plus randomBelow(25), e.g. posX + 160 plus the random part at scale 2. Mode
	 * 2 marks it hooked; mode 3 also reeled in with gapWidth 2; other modes leave it only in the
	 * water.
	 */
	public static void addLineInWater(int characterId, int mode) {
		PlayerCharacter character;
		if((character = GameMap.findPlayer(characterId)) != null && (character.state == 2 || character.state == 13)) {
			FishingLine line = new FishingLine();
			WorldScreen.fishingSessions.addElement(line);
			line.attach(character);
			line.launch();
			Triple tail = line.body[line.segmentCount - 1];
			int tailX = character.posX + 125 + (SoftKeyScreen.scale - 1) * 35 + GameUtil.randomBelow(25);
			tail.first = tailX;
			line.body[line.segmentCount - 1].second = character.posY;
			line.inWater = 1;
			line.throwTimer = -1;
			line.setRodPose(1);
			if(mode == 2) {
				line.hooked = true;
			} else if(mode == 3) {
				line.hooked = true;
				line.reeledIn = true;
				line.gapWidth = 2;
			}

		}

	}

	public final void showFishInfo(int playerId, byte level, byte percent, int fishCaught, short achievementId) {
		PlayerCharacter character;
		// Falls back to the friend list, where the last match wins since the loop does not stop;
		// the dialog is closed either way.
		if((character = GameMap.findPlayer(playerId)) == null) {
			if(FriendListScreen.items != null) {
				for(int i = 0; i < FriendListScreen.items.size(); ++i) {
					PlayerCharacter candidate;
					if((candidate = (PlayerCharacter)FriendListScreen.items.elementAt(i)).id == playerId) {
						character = candidate;
					}
				}
			}
		}

		if(character != null) {
			Vector items = new Vector();
			items.addElement(new FisherInfoItem(this, "", new FisherInfoNoOpAction(this), character, level, percent, fishCaught, achievementId));
			Menu.getInstance().setTabs(new String[]{"Thông tin"}, new Vector[1], items);
			Menu.getInstance().enterFullScreen();
		}

		GameCanvas.closeDialog();
	}
}
