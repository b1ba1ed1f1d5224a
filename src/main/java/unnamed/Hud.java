package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class Hud extends Scene {
	private static Hud instance;
	private MenuItem castButton;
	MenuItem closeButton;
	private MenuItem doneButton;
	public Image fishImage;
	public SpriteSheet catchSprite;
	private Snake session;
	public int power;
	private int hookX;
	private int hookY;
	public int rodX;
	private int meterMax;
	private int pullStep;
	private int pullForce;
	private int cooldown;
	private long startTime;
	public boolean isReeling;
	private byte[] forces;
	private byte[] directions;
	private int directionIndex;
	private int phase;
	private int timer;
	private int arrowState;
	private int arrowFrame;
	private int arrowOffset;
	private SpriteSheet arrowSprite;

	public static Hud getInstance() {
		return instance != null?instance:(instance = new Hud());
	}

	public Hud() {
		super();
		this.session = new Snake();
		this.pullStep = 0;
		this.cooldown = 0;
		this.isReeling = false;
		byte[] frames = new byte[4];
		frames[0] = 7;
		frames[2] = 4;
		frames[3] = 2;
		this.forces = frames;
		this.directionIndex = 0;
		this.arrowState = -1;
		this.castButton = new MenuItem("Quăng câu", new LogoutAction(this));
		this.doneButton = new MenuItem("Xong", new CloseAction2(this));
		this.closeButton = new MenuItem("Đóng", new ResetAndCloseAction(this));
		this.leftCommand = this.castButton;
		PackedResources.open("/effect.av");
		this.fishImage = PackedResources.loadImage("cucphao");
		this.catchSprite = SpriteSheet.load("ca", 14 * SoftKeyScreen.scale, 14 * SoftKeyScreen.scale);
		this.arrowSprite = SpriteSheet.load("arAu", 15 * SoftKeyScreen.scale, 15 * SoftKeyScreen.scale);
		PackedResources.dispose();
		this.meterMax = 530;
		this.directions = new byte[50];
	}

	protected final void onHide() {
		GameMidlet.player.stopMoving();
		if(GameMidlet.player.facing == 0) {
			GameMidlet.player.posX -= 18;
		} else {
			GameMidlet.player.posX += 18;
		}

		GameMidlet.player.posY -= 10;
		this.arrowState = -1;
		Camera.setMargin(GameCanvas.screenWidth / 10);
		WorldScreen.fishingSessions.removeElement(this.session);
		WorldScreen.getInstance().enterFullScreen();
	}

	private void finishFishing(boolean caught) {
		this.session.setId(0);
		this.session.stuck = true;
		if(!caught) {
			this.session.grabIndex = -1;
		}

		BoardActionSender.getInstance().sendFlag(caught);
		GameCanvas.showLoading();
	}

	public final void update() {
		WorldScreen.getInstance().update();
		if(this.session.boosting && !this.session.stuck) {
			if(!this.isReeling) {
				if(System.currentTimeMillis() / 100L - this.startTime > 10L) {
					this.isReeling = true;
				}
			}

			if(this.isReeling) {
				this.power -= this.pullStep;
			}

			if(this.power < 0 && this.timer == 0) {
				this.power = 0;
				this.finishFishing(false);
			}

			if(GameMidlet.player.state == 2) {
				--this.cooldown;
				if(this.cooldown < 0) {
					this.cooldown = 0;
					this.session.setId(1);
				}
			}
		}

		if(this.session.boosting && !this.session.stuck && this.timer > 0) {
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
		if(this.session.boosting && !this.session.stuck) {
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

			if(result == 1) {
				this.phase = 2;
				this.arrowState = 2;
				this.arrowFrame = this.forces[this.directions[this.directionIndex]];
				this.arrowOffset = 0;
				this.timer = 5;
				this.isReeling = true;
				this.startTime = System.currentTimeMillis() / 100L;
				this.power += this.pullForce;
				if(GameMidlet.player.state != 2) {
					this.session.setId(0);
					this.cooldown = 2;
				}

				if(this.power > this.meterMax) {
					this.power = this.meterMax / 2;
					this.finishFishing(true);
				}
			} else if(result == 2) {
				this.power -= this.pullForce << 1;
				this.phase = 1;
				this.arrowOffset = 0;
				this.arrowFrame = this.forces[this.directions[this.directionIndex]];
				this.arrowState = 1;
				this.timer = 5;
			}
		}

		super.tick();
	}

	public final void paint(Graphics g) {
		WorldScreen.getInstance().paintOverlay(g);
		if(this.session.boosting && !this.session.stuck) {
			GameCanvas.resetClip(g);
			g.translate(-Camera.curX, -Camera.curY);
			g.setColor(8575990);
			g.drawImage(WorldScreen.barImage, this.hookX - this.meterMax / 20 * (SoftKeyScreen.scale - 1), this.hookY - 22, 0);
			if(GameMidlet.player.facing != 0) {
				g.fillRect(this.hookX + 2 * SoftKeyScreen.scale - this.meterMax / 20 * (SoftKeyScreen.scale - 1), this.hookY - 20 + (SoftKeyScreen.scale - 1 << 1), this.power / 10 * SoftKeyScreen.scale, 4 * SoftKeyScreen.scale);
			} else {
				g.fillRect(this.hookX + 3 * SoftKeyScreen.scale + (this.meterMax - this.power) / 10 * SoftKeyScreen.scale - this.meterMax / 20 * (SoftKeyScreen.scale - 1), this.hookY - 20 + (SoftKeyScreen.scale - 1 << 1), this.power / 10 * SoftKeyScreen.scale, 4 * SoftKeyScreen.scale);
			}

			if(this.arrowState != -1) {
				this.arrowSprite.drawFrame(this.arrowState, this.hookX + this.meterMax / 20 - 7, this.hookY - 7 + this.arrowOffset, this.arrowFrame, 0, g);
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
				this.arrowSprite.drawFrame(this.phase, this.hookX + this.meterMax / 20 - 7, this.hookY - 7, this.forces[this.directions[this.directionIndex]], 0, g);
			}
		}

		super.paint(g);
	}

	public final void addBoat(int characterId) {
		PlayerCharacter character;
		if((character = GameMap.findPlayer(characterId)) != null) {
			Snake existing;
			if((existing = findSession(character.id)) != null) {
				WorldScreen.fishingSessions.removeElement(existing);
			}

			Snake newSession = new Snake();
			if(character.id == GameMidlet.player.id) {
				GameCanvas.closeDialog();
				this.session = newSession;
				this.power = this.meterMax / 2;
			} else {
				newSession = new Snake();
			}

			WorldScreen.fishingSessions.addElement(newSession);
			if(character.state != 2) {
				if(character.id != GameMidlet.player.id) {
					newSession.host = character;
					newSession.pendingReset = true;
				}

			} else {
				newSession.attach(character);
			}
		}
	}

	public final void onBite(int playerId, int grabIndex, int speed, int force) {
		Snake bitten;
		if((bitten = findSession(playerId)) != null && bitten.state2 != 0) {
			if(bitten.host.state != 13) {
				if(bitten.host.state != 2) {
					return;
				}
			}

			if(!bitten.boosting) {
				bitten.boosting = true;
				bitten.setId(0);
				bitten.host.state = 2;
				bitten.grabIndex = grabIndex;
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
					this.pullStep = speed - 5;
					this.pullForce = force;
					if(this.pullStep < 2) {
						this.pullStep = 2;
					}

					this.rodX = this.session.body[this.session.segmentCount - 2].first + this.meterMax / 20;
					this.hookX = this.session.smoothBody[this.session.segmentCount - 2].first - this.meterMax / 20;
					// Keep the meter inside the visible screen area
					if(GameUtil.abs(this.hookX - Camera.curX) < 10) {
						this.hookX = Camera.curX + 30;
					} else if(this.hookX - Camera.curX + this.meterMax / 10 > GameCanvas.screenWidth - 20) {
						this.hookX = Camera.curX + (GameCanvas.screenWidth - 20) - this.meterMax / 10;
					}

					this.hookY = this.session.body[this.session.segmentCount - 2].second * SoftKeyScreen.scale + 30;
					if(this.hookY + 20 > Camera.curY + GameCanvas.screenHeight) {
						this.hookY -= 20;
					}

					for(int i = 0; i < this.directions.length; ++i) {
						this.directions[i] = (byte)GameUtil.randomBelow(4);
					}
				}
			}
		}

	}

	public final void endCatch(int playerId, int grabIndex) {
		Snake ended;
		if((ended = findSession(playerId)) != null) {
			if(ended.host.state != 2) {
				if(ended.host.state != 13) {
					WorldScreen.fishingSessions.removeElement(ended);
					return;
				}
			}

			if(grabIndex < 0) {
				GameCanvas.addTextEffect("Trật rồi", ended.host.posX, ended.host.posY - 60, -1, 1, -1);
			}

			ended.grabIndex = grabIndex;
			ended.stuck = true;
			ended.setId(0);
			if(ended.host.id == GameMidlet.player.id) {
				this.rightCommand = this.doneButton;
				GameCanvas.closeDialog();
			}
		}

	}

	public static Snake findSession(int playerId) {
		for(int i = 0; i < WorldScreen.fishingSessions.size(); ++i) {
			Snake found;
			if((found = (Snake)WorldScreen.fishingSessions.elementAt(i)).host.id == playerId) {
				return found;
			}
		}

		return null;
	}

	public final void removeSession(int playerId) {
		Snake removed = findSession(playerId);
		if(playerId == GameMidlet.player.id) {
			this.power = this.meterMax / 2;
			this.leftCommand = this.castButton;
			this.rightCommand = this.closeButton;
			GameCanvas.closeDialog();
		}

		if(removed != null) {
			RenderableItem item;
			if(removed.grabIndex > 0 && (item = ImageCache.getItem(removed.grabIndex)) != null) {
				ImageRegion region = ImageCache.regions[item.spriteIndex];
				Image image = ImageCache.getSlot(region.imageId).image;
				image = Image.createImage(image, region.x * SoftKeyScreen.scale, region.y * SoftKeyScreen.scale, region.width * SoftKeyScreen.scale, region.height * SoftKeyScreen.scale, 0);
				GameCanvas.addImageEffect(1, removed.host.posX, removed.host.posY + removed.host.jumpOffset - 50, -1, image, -1);
			}

			WorldScreen.fishingSessions.removeElement(removed);
		}

	}

	public final void showResult(boolean success, String message) {
		if(success) {
			this.session.updateEffect();
			this.leftCommand = this.castButton;
			this.enterFullScreen();
			Camera.setMargin(GameCanvas.screenWidth / 3);
			GameCanvas.closeDialog();
		} else {
			GameCanvas.showOkDialog(message, new CloseHudAction(this));
		}

	}

	public static void spawnFish(int characterId, int mode) {
		PlayerCharacter character;
		if((character = GameMap.findPlayer(characterId)) != null && (character.state == 2 || character.state == 13)) {
			Snake fishSession = new Snake();
			WorldScreen.fishingSessions.addElement(fishSession);
			fishSession.attach(character);
			fishSession.getId();
			Triple tail = fishSession.body[fishSession.segmentCount - 1];
			int tailX = character.posX + 125 + (SoftKeyScreen.scale - 1) * 35 + GameUtil.randomBelow(25);
			tail.first = tailX;
			fishSession.body[fishSession.segmentCount - 1].second = character.posY;
			fishSession.state2 = 1;
			fishSession.throwTimer = -1;
			fishSession.setId(1);
			if(mode == 2) {
				fishSession.boosting = true;
			} else if(mode == 3) {
				fishSession.boosting = true;
				fishSession.stuck = true;
				fishSession.gapWidth = 2;
			}

		}

	}

	public final void showFishInfo(int playerId, byte firstInfo, byte secondInfo, int amount, short extra) {
		PlayerCharacter character;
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
			items.addElement(new PlayerInfoItem2(this, "", new NoOpAction2(this), character, firstInfo, secondInfo, amount, extra));
			Menu.getInstance().setTabs(new String[]{"Thông tin"}, new Vector[1], items);
			Menu.getInstance().enterFullScreen();
		}

		GameCanvas.closeDialog();
	}
}
