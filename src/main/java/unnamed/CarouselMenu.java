/*
 * Pop-up menu that shows a Vector of MenuItem objects in one of three layouts: a horizontal strip
 * (showItems), a vertical scrolling list (showMenu, mode 0) or a ring of slots around the player
 * (showRingMenu, mode 1). One of the show methods must run first to set the items, count and
 * layout. After that, each frame update reads keys and pointer state from GameCanvas to move the
 * selection or fire an item, animate eases the slide-in, scroll offsets and ring rotation toward
 * their targets, and paint draws the current layout. Choosing an item clears open, runs the static
 * choiceHook if one is set, then runs the item's action; the back key runs the static backAction
 * instead.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class CarouselMenu
{
    /**
     * Set by each show method and cleared whenever an item is chosen or the menu is dismissed.
     */
    public boolean open;
    private Vector items;	// vector of MenuItem
    public int selected;	// current selection
    /**
     * 0 selects the vertical list and 1 the ring; only read while stripMode is false.
     */
    private int mode;
    private int posX;
    private int posY;
    /**
     * Ring radius in pixels; showRingMenu starts it at 15 and animate grows it by 5 per call until
     * it reaches baseRadius.
     */
    private int radius;
    /**
     * Top edge of the list frame; animate moves it toward posY and then sets it to posY on every
     * call.
     */
    private int listTop;
    private int speed;
    /**
     * Final ring radius: 60 with pointer input, 36 without, plus 20 for each scale step above 1.
     */
    private int baseRadius = 36;
	/**
	 * The strip is drawn and hit-tested from posX - stripHalfWidth, so this sets where the strip's
	 * left edge sits.
	 */
	private int stripHalfWidth;
	private static Image subIconImage;
	private static Image focusIconImage;
	public static SpriteSheet commandSheet;
    /**
     * Angle in degrees (0 to 359) of each ring slot, rotated by animate while spinDirection is
     * non-zero.
     */
    private short[] angles;
    /**
     * 1 rotates the angles upward and moves the selection back by one, -1 does the reverse, 0
     * means idle.
     */
    private int spinDirection;
    private int spinTicks;
    /**
     * Index into angles of the slot that shows the selected item.
     */
    private int focusIndex;
    private int sliceCount = 6;
	public boolean stripMode = false;
	private boolean dragging = false;
	/**
	 * Strip scroll: targetScroll is where input wants the strip; scrollOffset eases toward it in
	 * animate.
	 */
	private int targetScroll;
	private int scrollOffset;
	private int scrollVelocity;
	private int scrollAccel;
	private int maxScroll;
	/**
	 * Vertical list scroll, with the same target and eased-offset pairing as the strip fields.
	 */
	private int targetVScroll;
	private int vScrollOffset;
	private int vScrollVelocity;
	private int vScrollAccel;
	private int maxVScroll;
	/**
	 * Slide-in distance; each show method sets it to the screen height and animate halves it
	 * toward 0.
	 */
	private int slideOffset;
	private int count = 0;
    /**
     * Runs before the chosen item's action; only showRingMenu sets it to a non-null value.
     */
    private static MenuItem choiceHook;
    public static Callback backAction;
    /**
     * Optional per-row icon ids for the list layout; -1 marks a row without an icon.
     */
    private static short[] iconIds;
	/**
	 * Time of touch-down in 10 ms units, used to tell a hold from a drag.
	 */
	private long pressTime;
	/**
	 * Scroll offset captured at touch-down; drags add the pointer shift to it.
	 */
	private int dragStart = 0;
	private boolean touchHeld = false;
	public int itemHeight;
	public int itemWidth;

    /**
     * Every load must happen between open and dispose on the packed resource file.
     */
    static
    {
        PackedResources.open("/effect.av");
        CarouselMenu.commandSheet = SpriteSheet.load("cmd", 24 * SoftKeyScreen.scale, 24 * SoftKeyScreen.scale);
        CarouselMenu.subIconImage = PackedResources.loadImage("subIcon");
        CarouselMenu.focusIconImage = PackedResources.loadImage("focusIcon");
        PackedResources.dispose();
    }

    public CarouselMenu() {
        if (((Canvas) GameCanvas.instance).hasPointerEvents()) {
            this.baseRadius = 60;
        }
        else {
            this.baseRadius = 36;
        }
        // Example: at scale 2 with pointer input the radius is 60 + 20 = 80.
        this.baseRadius += (SoftKeyScreen.scale - 1) * 20;
    }
    
    public final MenuItem createCommand(final String label, final Callback action, final int frame) {
        // The callback is wrapped in a ForwardingTask that also receives this menu.
        return new CommandMenuItem(this, label, new ForwardingTask(this, action), frame);
    }

    /**
     * Opens the horizontal strip; an empty vector returns at once and leaves the previous state
     * untouched.
     */
    public final void showItems(final Vector items, final int posX, final int baseY, final int itemWidth, final int itemHeight) {
    	if (items.size() == 0) return;
    	this.slideOffset = GameCanvas.screenHeight;
    	this.stripMode = true;
    	this.open = true;
    	this.posX = posX;
    	this.posY = baseY - Scene.hudHeight - SoftKeyScreen.spacing;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    	
    	// dynamic params
    	this.items = items;
    	this.count = items.size();
        // The previous selection is kept if it is still in range, otherwise it resets to 0.
        this.clampSelection();
        
    	// item layout constraints
    	this.maxScroll = this.count * this.itemWidth - (GameCanvas.screenWidth - 20);
    	if (this.maxScroll < 0) {
    		this.maxScroll = 0;
    	}

    	// reset popup
    	CarouselMenu.choiceHook = null;
    	
    	// Puts the selected item near the screen centre. Example: selected 5, width 40, centerX
    	// 120 gives 200 - 120 = 80, then it is clamped to 0 to maxScroll.
    	this.scrollOffset = this.targetScroll = this.selected * this.itemWidth - GameCanvas.centerX;
    	if (this.targetScroll > this.maxScroll) {
    		this.scrollOffset = this.targetScroll = this.maxScroll;
    	}
    	if (this.targetScroll < 0) {
    		this.scrollOffset = 0;
    		this.targetScroll = 0;
    	}
    	// reset popup callback
    	CarouselMenu.backAction = null;
    	// A strip wider than the screen minus 20 px uses a fixed half width; otherwise it is half
    	// the items' total width, for example 3 items of 40 px give 60.
    	if (this.itemWidth * this.count + 20 > GameCanvas.screenWidth) {
    		this.stripHalfWidth = GameCanvas.centerX - 10;
    	}
    	else {
    		this.stripHalfWidth = this.itemWidth * this.count / 2;
    	}
    	// no row icons
    	CarouselMenu.iconIds = null;
    }

    /**
     * Both an index below 0 and an index at or past count reset to 0.
     */
    private void clampSelection() {
        // check index menu item selected
        if (this.selected < 0) {
            this.selected = 0;
        }
        if (this.selected >= this.count) {
            this.selected = 0;
        }
    }
    
    /**
     * Unlike the other show methods it does not return on an empty vector; update and paint skip
     * the ring while count is 0.
     */
    public final void showRingMenu(final Vector items, final int selected, final Callback action) {
    	this.slideOffset = GameCanvas.screenHeight;
        this.mode = 1;
        this.spinDirection = 0;
        this.spinTicks = 0;
        this.items = items;
        this.count = this.items.size();
        this.posY = GameCanvas.screenHeight - 20;
        this.focusIndex = 1;
        // Player world position is converted to screen pixels by the scale and camera, and the
        // ring centre sits 20 px above it.
        this.posY = GameMidlet.player.posY * SoftKeyScreen.scale - Camera.curY - 20;
        this.posX = GameMidlet.player.posX * SoftKeyScreen.scale - Camera.curX;
        this.radius = 15;
        // Keeps the full ring on screen. Example: posX 10 with baseRadius 36 moves to 36 + 15 =
        // 51.
        if (this.posX - this.baseRadius < 0) {
            this.posX = this.baseRadius + this.radius;
        }
        else if (this.posX + this.baseRadius > GameCanvas.screenWidth) {
            this.posX = GameCanvas.screenWidth - this.baseRadius - this.radius;
        }
        if (this.posY - this.baseRadius < 0) {
            this.posY = this.baseRadius + this.radius;
        }
        else if (this.posY + this.baseRadius > GameCanvas.screenHeight) {
            this.posY = GameCanvas.screenHeight - this.baseRadius - this.radius;
        }
        // Speed 2 applies while the ring grows; animate drops it to 1 once the radius reaches
        // baseRadius.
        this.speed = 2;
        this.listTop = GameCanvas.screenHeight - Scene.menuRowHeight;
        this.open = true;
        this.stripMode = false;
        this.selected = selected;
        if (this.selected >= items.size()) {
            this.selected = 0;
        }
        this.angles = new short[this.sliceCount];
        // Spreads the slots evenly: 6 slices give 0, 60, 120, 180, 240 and 300 degrees.
        for (int i = 0; i < this.sliceCount; ++i) {
            this.angles[i] = (short)(i * (360 / this.sliceCount));
        }
        // The hook's action runs before whichever ring item is chosen.
        CarouselMenu.choiceHook = new MenuItem("", action);
        CarouselMenu.backAction = null;
        CarouselMenu.iconIds = null;
    }

    /**
     * Builds a left-aligned list, then widens it by one row height so the icons have room.
     */
    public final void showIconMenu(final Vector items, final int align, final short[] icons) {
        this.showMenu(items, 0);
        CarouselMenu.iconIds = icons;
        if (icons != null) {
            // room for the row icons
            this.itemWidth += Scene.menuRowHeight;
        }
    }
    
    public final void showMenu(final Vector items, int posAlign) {
    	if (items.size() == 0) return;
        CarouselMenu.iconIds = null;
        this.slideOffset = GameCanvas.screenHeight;
        this.mode = 0;
    	this.items = items;
    	this.count = items.size();
    	this.itemHeight = 0;
        this.itemWidth = 0;
    	// Width comes from the widest label plus 14 px, and height is one row per item. Example:
    	// labels of 40 and 60 px give 74, then 84 after the +10 below.
    	for (int i = 0; i < this.count; i++) {
            final MenuItem menuItem = (MenuItem)this.items.elementAt(i);
            final int width;
    		if ((width = GameCanvas.fontTiny.stringWidth(menuItem.label) + 14) > this.itemWidth) {
    			this.itemWidth = width;
    		}
    		// also add height
    		this.itemHeight += Scene.menuRowHeight;
    	}
        this.itemWidth += 10;
    	// minimum width on wide touch screens
    	if (GameCanvas.screenWidth >= 200 && ((Canvas) GameCanvas.instance).hasPointerEvents() && this.itemWidth < 100) {
            this.itemWidth = 100;
        }
    	if (this.itemWidth > GameCanvas.screenWidth - 4) {
            this.itemWidth = GameCanvas.screenWidth - 4;
        }
        this.itemHeight += 4;
    	
    	// calculate pos
        if (GameCanvas.touchOverlayEnabled && SoftKeyScreen.scale == 1) {
			posAlign = 1;
		}
        // posAlign 0 is left, 1 is right, and any other value centres the list.
        if (posAlign == 0) {
        	this.posX = 2 * SoftKeyScreen.scale;
        }
        else if (posAlign == 1) {
        	this.posX = GameCanvas.screenWidth - this.itemWidth - 2;
        }
        else {
        	this.posX = (GameCanvas.screenWidth >> 1) - (this.itemWidth >> 1);
        }
		// More than five items limit the visible height to five rows plus 4 px; the rest is
		// reached by scrolling.
		if (this.count > 5) {
			this.itemHeight = Scene.menuRowHeight * 5 + 4;
		}
		this.posY = GameCanvas.screenHeight - 12 - this.itemHeight - Scene.hudHeight - SoftKeyScreen.spacing;
        if (GameCanvas.screenHeight < 200) {
            this.posY += 10;
        }
        this.listTop = GameCanvas.screenHeight - Scene.menuRowHeight;
        
        // shift when the touch overlay is enabled
    	if (GameCanvas.touchOverlayEnabled && SoftKeyScreen.scale == 1) {
    		this.posX -= 35;
    		this.posY = GameCanvas.screenHeight - this.itemHeight - 10;
		}
    	
    	this.open = true;
    	this.stripMode = false;
    	this.selected = 0;
    
    	// item layout constraints
    	this.maxVScroll = this.count * Scene.menuRowHeight - Scene.menuRowHeight * 5;
    	if (this.maxVScroll < 0) {
    		this.maxVScroll = 0;
    	}

    	this.targetVScroll = (this.vScrollOffset = 0);
    	// reset popup
    	CarouselMenu.choiceHook = null;
    	if (GameCanvas.isRim) {
    		GameCanvas.clearHeldKeys();
    	}
    	// reset popup callback
    	CarouselMenu.backAction = null;
    }
        
    /**
     * Only negative coordinates are clamped; the right and bottom edges are not checked.
     */
    public final void setPosition(final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
        if (this.posX < 0) {
            this.posX = 0;
        }
        if (this.posY < 0) {
            this.posY = 0;
        }
    }
    
    /**
     * open is cleared before the actions run, so an action that calls a show method leaves the
     * menu open.
     */
    private void selectCurrent() {
    	this.stripMode = false;
    	this.open = false;
    	if (CarouselMenu.choiceHook != null) {
            CarouselMenu.choiceHook.action.run();
        }
        ((MenuItem)this.items.elementAt(this.selected)).action.run();
    }

	/**
	 * Runs once per frame to handle the active layout's keys and touches, then the shared confirm,
	 * back and soft-button checks.
	 */
	public final void update() {
		if (this.stripMode) {
			boolean selectionChanged = false;
			// LEFT key
            if (GameCanvas.consumeKey(4)) {
				this.selected--;
				if (this.selected < 0) {
					this.selected = this.count - 1;
				}
				selectionChanged = true;
			}
			// RIGHT key
			else if (GameCanvas.consumeKey(6)) {
				this.selected++;
				if (this.selected >= this.count) {
					this.selected = 0;
				}
				selectionChanged = true;
			}
			// HORIZONTAL TOUCH SWIPE
			if (GameCanvas.isPointerPressedIn(this.posX - this.stripHalfWidth, this.posY, GameCanvas.screenWidth, this.itemHeight)) {
				int shift = GameCanvas.pointerX - GameCanvas.pointerStartX;
				// touch down
				if (GameCanvas.pointerDown)
				{
					// The first frame of a touch records the starting scroll and time.
					if (!this.touchHeld)	{			
						this.dragStart = this.scrollOffset;
						this.touchHeld = true;
						this.pressTime = System.currentTimeMillis() / 10L;
					}
					// this hold time 200ms
					if (System.currentTimeMillis() / 10L - this.pressTime > 20L) {
						this.selected = (this.targetScroll + GameCanvas.pointerStartX - (this.posX - this.stripHalfWidth)) / this.itemWidth;
						this.clampSelection();
						this.dragging = false;
					}
					else {
						this.dragging = true;
					}
					if (GameUtil.abs(shift) > 10) {
						this.dragging = true;
					}
					// The strip follows the finger's horizontal shift, clamped to 0 to maxScroll.
					this.targetScroll = this.dragStart + shift;
					if (this.targetScroll < 0) {
						this.targetScroll = 0;
					}
					if (this.targetScroll > this.maxScroll) {
						this.targetScroll = this.maxScroll;
					}
				}
				if (GameCanvas.pointerJustReleased) {
					this.dragging = false;
					this.touchHeld = false;
					// just a tap
					if (Math.abs(shift) < 10) {
						if ((this.targetScroll + GameCanvas.pointerStartX - (this.posX - this.stripHalfWidth)) / this.itemWidth == this.selected) {	
					    	if (CarouselMenu.choiceHook != null) {
				    			CarouselMenu.choiceHook.action.run();
				    		}		
							this.open = (this.stripMode = false);
						    ((MenuItem)this.items.elementAt(this.selected)).action.run();
						}
					}
				}
			}
			// Key moves re-centre the strip only when it is wider than the screen.
			if (selectionChanged && this.count * this.itemWidth > GameCanvas.screenWidth) {
				this.targetScroll = this.selected * this.itemWidth - GameCanvas.centerX;
				if (this.targetScroll > this.maxScroll) {
		    		this.targetScroll = this.maxScroll;
		    	}
		    	if (this.targetScroll < 0) {
		    		this.targetScroll = 0;
		    	}
			}
		} 
		else {
			if (this.mode == 0) {
				boolean selectionChanged = false;
				
				// UP key
                if (GameCanvas.consumeKey(2) || GameCanvas.consumeKey(4)) {
					// change selection
					selectionChanged = true;
					this.selected--;
					if (this.selected < 0) {
						this.selected = this.count - 1;
					}
				}
				else if (GameCanvas.consumeKey(8) || GameCanvas.consumeKey(6)) {
					// change selection
					selectionChanged = true;
					this.selected++;
					if (this.selected > this.count - 1) {
						this.selected = 0;
					}
				}
				
				// VERTICAL TOUCH SWIPE
				if (GameCanvas.isPointerPressedIn(this.posX - 2, this.listTop - 7, this.itemWidth + 4, this.itemHeight + 15)) {
					
					int shift = GameCanvas.pointerY - GameCanvas.pointerStartY;
					// touch down
					if (GameCanvas.pointerDown) {
						// initial
						if (!this.touchHeld) {			
							this.dragStart = this.vScrollOffset;
							this.touchHeld = true;
							this.pressTime = System.currentTimeMillis() / 10L;
						}
						
						// this hold time 200ms
						if (System.currentTimeMillis() / 10L - this.pressTime > 20L) {
							// Row under the press start: (scroll + start y - listTop) / row
							// height. Example: 20 + 150 - 110 = 60, and 60 / 20 gives row 3.
							this.selected = (this.targetVScroll + GameCanvas.pointerStartY - this.listTop) / Scene.menuRowHeight;
							this.clampSelection();
							this.dragging = false;
						}
						else {
							this.dragging = true;
						}
						
						if (GameUtil.abs(shift) >= 10) {
							this.dragging = true;
						}
						this.targetVScroll = this.dragStart + shift;
						// A drag may overscroll by 15 px past either end; animate pulls the target
						// back once the offset settles.
						if (this.targetVScroll < -15) {
							this.targetVScroll = -15;
						}
						if (this.targetVScroll > this.maxVScroll + 15) {
							this.targetVScroll = this.maxVScroll + 15;
						}
					}
					
					// touch up
					if (GameCanvas.pointerJustReleased) {
						this.touchHeld = false;
						if (Math.abs(shift) < 10) {
							// As in the strip, a tap fires only on the already selected row.
							if ((this.targetVScroll + GameCanvas.pointerStartY - this.listTop) / Scene.menuRowHeight == this.selected) {
								this.selectCurrent();
							}
						}
						this.dragging = false;
					}
					
				} 
				else {
					
					// reset dragging
					this.dragging = false;
					// close
					if (GameCanvas.pointerJustReleased && this.slideOffset == 0 && !GameCanvas.isPointerInside(this.posX - 2, this.listTop - 7, this.itemWidth + 4, this.itemHeight + 15)) {
						this.stripMode = false;
						this.open = false;
					}
				}

				// update scroll
				if (selectionChanged) {
					// Scrolls so the selection sits in the third visible row. Example: selected 6
					// with 20 px rows gives 80, clamped to maxVScroll.
					this.targetVScroll = this.selected * Scene.menuRowHeight - 2 * Scene.menuRowHeight;
					if (this.targetVScroll > this.maxVScroll) {
						this.targetVScroll = this.maxVScroll;
					}
					if (this.targetVScroll < 0) {
						this.targetVScroll = 0;
					}
					// When the selection wraps to the first or last row, the scroll jumps there
					// instead of easing.
					if (this.selected == this.count - 1 || this.selected == 0) {
						this.vScrollOffset = this.targetVScroll;
					}
				}
				
			}
			else {	
				if (this.count != 0) {
					// A held key starts a one-slot spin only when no spin is running; if both
					// pairs are held, 1 wins because it is checked first.
					if ((GameCanvas.heldKeys[2] || GameCanvas.heldKeys[4]) && this.spinDirection == 0) {
						this.spinDirection = 1;
					}
					if ((GameCanvas.heldKeys[8] || GameCanvas.heldKeys[6]) && this.spinDirection == 0) {
						this.spinDirection = -1;
					}
					if (GameCanvas.pointerJustReleased) {
						// Visits six slots from focusIndex - 2 to focusIndex + 3, each paired with
						// an item starting at selected - 2. Both indices wrap once. Example: count
						// 3 and selected 0 give items 1, 2, 0, 1, 2, 0.
						for (int i = this.focusIndex - 2, j = this.focusIndex + 3, selectedTmp = this.selected - 2, q = i; q <= j; ++q) {
							int sliceIndex = q;
							if (q < 0) {
								sliceIndex = this.angles.length + sliceIndex;
							}
							if (sliceIndex > this.angles.length - 1) {
								sliceIndex -= this.angles.length;
							}
							// Slot centre offset: radius times the sine or cosine divided by 1024
							// with >> 10, with y negated because screen y grows downward.
							final int cos = this.radius * GameUtil.cos(GameUtil.normalizeAngle(this.angles[sliceIndex])) >> 10;
							final int sin = -(this.radius * GameUtil.sin(GameUtil.normalizeAngle(this.angles[sliceIndex]))) >> 10;
							int itemIndex = selectedTmp;
							if (selectedTmp < 0) {
								itemIndex = this.count + itemIndex;
							}
							if (itemIndex > this.count - 1) {
								itemIndex -= this.count;
							}
							if (this.count == 1 || itemIndex >= this.count) {
								itemIndex = 0;
							}
							// Each slot's hit box is 40 by 40 px centred on it.
							if (GameCanvas.isPointerInside(this.posX + cos - 20, this.posY + sin - 20, 40, 40)) {
								// Clearing the release flag stops the remaining slots and the
								// soft-button check below from acting on the same touch.
								GameCanvas.pointerJustReleased = false;
								this.stripMode = false;
								this.open = false;
								if (CarouselMenu.choiceHook != null) {
									CarouselMenu.choiceHook.action.run();
								}
								this.selected = itemIndex;
								((MenuItem)this.items.elementAt(itemIndex)).action.run();
							}
							++selectedTmp;
						}
					}
				}
			}
		}
	
		// back event
        if (GameCanvas.isRim && GameCanvas.releasedKeys[13]) {
			this.stripMode = false;
			this.open = false;
        } 
        else if (!GameCanvas.consumeKey(5) && !GameCanvas.consumeKey(12)) {
            if (GameCanvas.consumeKey(13)) {
                this.stripMode = false;
                this.open = false;
                if (CarouselMenu.backAction != null) {
                    CarouselMenu.backAction.run();
                }
            }
        }
        else {
			this.selectCurrent();
		}
        // touch on a soft button
        int tab;
        // A soft-button release closes the menu after running the hook. Buttons 0 and 1 also run
        // the selected item's action, while any other button only closes it.
        if (GameCanvas.pointerJustReleased && (tab = GameCanvas.layout.hitTestButton()) != -1) {
        	if (CarouselMenu.choiceHook != null) {
				CarouselMenu.choiceHook.action.run();
			}
            this.stripMode = false;
            this.open = false;
        	if (tab < 2) {
        		((MenuItem)this.items.elementAt(this.selected)).action.run();
        	} 
        }
    }

    /**
     * The strip is drawn offset by the slide-in; the list and ring reset the translation first, so
     * only the strip slides.
     */
    public final void paint(final Graphics graphics) {
        graphics.translate(0, this.slideOffset);
        if (this.stripMode) {
        	// translate menu to render pos in parent @pos
        	graphics.translate(this.posX - this.stripHalfWidth, this.posY);
        	// A strip wider than the screen gets a screen-wide frame and a clip so items scroll
        	// within it.
        	if (this.itemWidth * this.count + 20 > GameCanvas.screenWidth) {
				GameCanvas.layout.drawFrame(graphics, -9, 0, GameCanvas.screenWidth - 2, this.itemHeight + 9);
	        	graphics.setClip(-4, -30, GameCanvas.screenWidth - 11, this.itemHeight + 40);
	
			} 
			else {
				GameCanvas.layout.drawFrame(graphics, -8, 0, this.itemWidth * this.count + 16, this.itemHeight + 9);
			}
	
	        // From here, x is in strip content coordinates, so slot n starts at n * itemWidth.
	        graphics.translate(-this.scrollOffset, 0);
	        if (!this.dragging) {
		        // render hightlight
		        DrawUtil.drawHighlight(graphics, this.selected * this.itemWidth, 4, this.itemWidth, this.itemHeight);
	        }
	        // selected item
	        MenuItem selectedItem = (MenuItem)this.items.elementAt(this.selected);
	        // calculate perfect label for hightlighted item
	        int labelXOfSlot = this.selected * this.itemWidth + this.itemWidth / 2;
	        int halfLabelWidth = GameCanvas.fontSmall.stringWidth(selectedItem.label) / 2;
	        // Keeps the selected label on screen. Example: slot centre 20 with a 30 px half width
	        // moves to 30, and near the right edge it is pulled 10 px inside the screen.
	        if (labelXOfSlot - halfLabelWidth < 0) {
				labelXOfSlot = halfLabelWidth;
			} 
	        else if (labelXOfSlot + halfLabelWidth - this.scrollOffset >= GameCanvas.screenWidth) {
				labelXOfSlot = GameCanvas.screenWidth - halfLabelWidth + this.scrollOffset - 10;
			}
	        GameCanvas.fontSmall.drawString(graphics, selectedItem.label, labelXOfSlot, -15 * SoftKeyScreen.scale, 2);
	        
	        // Draws only slots that can be visible. Example: scroll 80, width 40, screen 240 give
	        // slots 2 up to 10, capped at count.
	        int slot = this.scrollOffset / this.itemWidth;
	        int slotEnd = slot + GameCanvas.screenWidth / this.itemWidth + 2;
	        if (slotEnd > this.count) {
	            slotEnd = this.count;
	        }
	        while (slot < slotEnd) {
	            ((MenuItem)this.items.elementAt(slot)).paint(graphics, slot * this.itemWidth + this.itemWidth / 2, 4 + this.itemHeight / 2);
	            ++slot;
			}
        
	        graphics.setColor(15203077);
	        graphics.drawRect(this.selected * this.itemWidth, 4, this.itemWidth, this.itemHeight);
        
        } 
        else {
        	if (this.count != 0) {
	        // Resets translation to the origin, which drops the slide-in offset.
	        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
	        
	        if (this.mode == 0) {  
	        	GameCanvas.layout.drawFrame(graphics, this.posX - 2, this.listTop - 7, this.itemWidth + 4, this.itemHeight + 15);
		    	// draw cliped rect
		    	graphics.translate(this.posX + 3, this.listTop + 1);
		    	// Clips to the frame's inner area, then shifts by the vertical scroll.
		    	graphics.setClip(0, 0, this.itemWidth - 4, this.itemHeight - 2);
		    	
		    	// translate menu to render pos in parent @pos
		    	graphics.translate(0, -this.vScrollOffset);
		    	
	            // Centres the tiny font vertically within each row.
	            final int textOffset = (Scene.menuRowHeight - GameCanvas.fontTiny.getHeight()) / 2;
	        	for (int i = 0; i < this.count; i++) {
	        		graphics.setColor(0);
		    		// The selected row's fill is hidden while a drag is in progress.
		    		if (!this.dragging && i == this.selected) {
		    			DrawUtil.fillRect(0, i * Scene.menuRowHeight, itemWidth - 6, Scene.menuRowHeight, 15530985, graphics);
		    		}
	                int iconWidth = 0;
	                // A row icon pushes its label right by the icon's width.
	                if (iconIds != null && i < iconIds.length && iconIds[i] != -1) {
	                    iconWidth = ImageCache.getImage(iconIds[i]).getWidth();
	                    graphics.drawImage(ImageCache.getImage(iconIds[i]), 3, i * Scene.menuRowHeight + textOffset + 1, 0);
	                }
		    		GameCanvas.fontTiny.drawString(graphics, ((MenuItem)this.items.elementAt(i)).label, iconWidth + 5, i * Scene.menuRowHeight + textOffset, 0);
		    	}
	            
	        } 
	        else {
		    	
	        	// Uses the same slot-to-item pairing as the hit test in update, so the two loops
	        	// must stay in step.
	        	for (int i = this.focusIndex - 2, j = this.focusIndex + 3, selectedTmp = this.selected - 2, q = i, itemIndex; q <= j; ++q) {
		            int sliceIndex = q;
		            if (q < 0) {
		                sliceIndex = this.angles.length + sliceIndex;
		            }
		            if (sliceIndex > this.angles.length - 1) {
		                sliceIndex -= this.angles.length;
		            }
		            final int cos = this.radius * GameUtil.cos(GameUtil.normalizeAngle(this.angles[sliceIndex])) >> 10;
		            final int sin = -(this.radius * GameUtil.sin(GameUtil.normalizeAngle(this.angles[sliceIndex]))) >> 10;
		            itemIndex = selectedTmp;
		            if (selectedTmp < 0) {
		                itemIndex = this.count + itemIndex;
		            }
		            if (itemIndex > this.count - 1) {
		                itemIndex -= this.count;
		            }
		            if (this.count == 1 || itemIndex >= this.count) {
		                itemIndex = 0;
		            }
		            final MenuItem slotItem = (MenuItem)this.items.elementAt(itemIndex);
		            graphics.drawImage(CarouselMenu.subIconImage, this.posX + cos, this.posY + sin, Graphics.VCENTER | Graphics.HCENTER);
		            
		            int cosInner = cos; 
		            int sinInner = sin;
		            
		            // jitter the focused slot
		            if (q == this.focusIndex) {
		                cosInner += GameUtil.randomMod(3);
		                sinInner += GameUtil.randomMod(3);
		            }

	                if (q == this.focusIndex) {
		                graphics.drawImage(CarouselMenu.focusIconImage, this.posX + cosInner, this.posY + sinInner, Graphics.VCENTER | Graphics.HCENTER);
		            }
		            slotItem.paint(graphics, this.posX + cosInner, this.posY + sinInner);
		            ++selectedTmp;
		        }
	            
		        // The selected label appears to the right of and above the focused slot, and only
		        // while the ring is not spinning.
		        if (this.spinDirection == 0) {
		        	int cos = this.radius * GameUtil.cos(GameUtil.normalizeAngle(this.angles[this.focusIndex])) >> 10;
		        	int sin = -(this.radius * GameUtil.sin(GameUtil.normalizeAngle(this.angles[this.focusIndex]))) >> 10;
		        	MenuItem selectedItem = (MenuItem)this.items.elementAt(this.selected);
	        		GameCanvas.fontSmall.drawString(graphics, selectedItem.label, this.posX + cos + 22, this.posY + sin - 10, 0);
		        }
		        
	        }
        	}
        }
        
        GameCanvas.layout.drawActionButtons(graphics);
    }

    // update animate point
    public final void animate() {
        if (this.slideOffset != 0) {
        	// Halves the remaining slide each call. Example: 320, 160, 80 and so on down to 1,
        	// then 0, since -1 >> 1 is -1.
        	this.slideOffset += -this.slideOffset >> 1;
        }
        if (this.slideOffset == -1) {
            this.slideOffset = 0;
        }
        
        if (this.scrollOffset != this.targetScroll) {
        	// Moves about a quarter of the gap per call. The low 4 bits carry over so small gaps
        	// still close. Example: a gap of 80 moves 20, while a gap of 2 moves 0 and then 1 on
        	// the next call.
        	this.scrollVelocity = this.targetScroll - this.scrollOffset << 2;
        	this.scrollAccel += this.scrollVelocity;
        	this.scrollOffset += this.scrollAccel >> 4;
        	this.scrollAccel &= 0xF;
        }
        if (this.vScrollOffset != this.targetVScroll) {
            this.vScrollVelocity = this.targetVScroll - this.vScrollOffset << 2;
            this.vScrollAccel += this.vScrollVelocity;
            this.vScrollOffset += this.vScrollAccel >> 4;
            this.vScrollAccel &= 0xF;
        }
        
        if (this.stripMode) {
	        // Once the offset has nearly reached an overscrolled target past either end, the
	        // target snaps back to that end.
	        if (Math.abs(this.targetScroll - this.scrollOffset) < 15 && this.scrollOffset < 0) {
	        	this.targetScroll = 0;
			}
	        if (Math.abs(this.targetScroll - this.scrollOffset) < 10 && this.scrollOffset > this.maxScroll) {
	        	this.targetScroll = this.maxScroll;
			}
        }

        if (this.listTop > this.posY) 
        {
            int div;
        	if ((div = this.listTop - this.posY >> 2) < 1) {
        		div = 1;
        	}
        	this.listTop -= div;
        }
        // While the ring grows, each call forces a spin of direction 1, so the ring rotates as it
        // opens.
        if (this.radius < this.baseRadius) {
            this.radius += 5;
            this.spinDirection = 1;
        }
        else {
            this.speed = 1;
        }
        this.listTop = this.posY;
        if (this.mode == 1 && this.spinDirection != 0) {
            for (int i = 0; i < this.sliceCount; ++i) {
                // Each tick turns every slot by speed * 10 degrees, so one 60-degree slot step
                // takes 6 / speed ticks.
                this.angles[i] += this.speed * (360 / this.sliceCount / 6) * this.spinDirection;
                if (this.angles[i] >= 360) {
                    this.angles[i] -= 360;
                }
                if (this.angles[i] < 0) {
                    this.angles[i] += 360;
                }
            }
            ++this.spinTicks;
            // After a full slot step, the selection and focus slot shift by one with wraparound
            // and the spin ends.
            if (this.spinTicks >= 6 / this.speed) {
                if (this.spinDirection == 1) {
                    --this.selected;
                    if (this.selected < 0) {
                        this.selected = this.count - 1;
                    }
                    --this.focusIndex;
                    if (this.focusIndex < 0) {
                        this.focusIndex = this.sliceCount - 1;
                    }
                }
                if (this.spinDirection == -1) {
                    ++this.selected;
                    if (this.selected > this.count - 1) {
                        this.selected = 0;
                    }
                    ++this.focusIndex;
                    if (this.focusIndex > this.sliceCount - 1) {
                        this.focusIndex = 0;
                    }
                }
                this.spinDirection = 0;
                this.spinTicks = 0;
            }
        }
        // The list's vertical overscroll snaps back to its ends in the same way.
        if (Math.abs(this.targetVScroll - this.vScrollOffset) < 15 && this.vScrollOffset < 0) {
            this.targetVScroll = 0;
        }
        if (Math.abs(this.targetVScroll - this.vScrollOffset) < 10 && this.vScrollOffset > this.maxVScroll) {
            this.targetVScroll = this.maxVScroll;
        }
    }
}
