/*
 * Models a player avatar on the map: its worn items, money, level, pose, and the move state that
 * selects its animation row. Each call to updateEffect runs tick, which advances the animation and
 * plays the pose blink. tick then either steps the avatar toward startX/startY or, on arrival,
 * applies the next moveQueue entry and resolves paired actions between the targetId and linkId
 * players. handleInput turns held keys into moves and reports them with WorldScreen.sendPosition.
 * Seating codes in the shared GameMap.cellTypes array set jump offsets, and tick and standUp
 * rewrite some of those codes in place.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class PlayerCharacter extends Walker
{
    /**
     * Column 0..9 into frameTable, advanced once per tick; the constructor starts it at a random
     * value.
     */
    private byte frame;
    /**
     * Index 0 holds money (setMoney) and index 2 holds gold (setGold); index 1 starts at -1.
     */
    public int[] balances;
    /**
     * Formatted copy of balances[0] followed by "$"; only setMoney keeps it in step.
     */
    public String moneyText;
    public byte bodyType;
    /**
     * OwnedItem entries worn by the avatar. draw paints them in list order, and sortItems orders
     * them by ascending slot.
     */
    public Vector items;
    /**
     * Triple entries that tick consumes one per arrival. An (x, y, facing) entry is a walk target;
     * a (-1, -1, state) entry changes the move state.
     */
    public Vector moveQueue;
    /**
     * Extra vertical draw offset for seated or state-4 poses (-5, -6 or -10); tick resets it to 0
     * whenever state is 0.
     */
    public byte jumpOffset;
    /**
     * Id of the player that fires the paired action; -1 when there is none.
     */
    public int targetId;
    /**
     * Id of the partner in the paired action; -1 when there is none.
     */
    public int linkId;
    /**
     * Reset to -1 once a paired action has fired.
     */
    public int giftItem;
    public String shortName;
    public String title;
    public int score;
    public boolean ready;
    public boolean inactive;
    public boolean autoGather;
    public boolean isNew;
    public boolean removed;
    public int detailId = -1;
    public Image image;
    public byte area = -1;
    public int lockX;
    public int lockY;
    public int targetTileY;
    public short level;
    /**
     * Percent of the way to the next level, computed by setScore.
     */
    public byte progress;
    public byte health;
    public byte healthPercent;
    /**
     * Facing restored when the avatar reaches the end of its queue.
     */
    public byte savedFacing;
    /**
     * Paired-action code, where 0 means none. On arrival, -5 snaps the avatar to its target and
     * reports the position instead of firing a pair.
     */
    public int action;
    /**
     * -1 while off. Otherwise it counts ticks spent in state 0 and triggers a jump on every sixth
     * one until it passes 30.
     */
    public int idleTimer;
    /**
     * Counts frames a side key has been held; sideways steps happen only once it exceeds 2.
     */
    private int walkStep;
    /**
     * Item id drawn in place of any slot-40 item; 4 means the worn item is drawn unchanged.
     */
    public short pose;
    /**
     * Ticks into the current pose blink; 0 when no blink is running.
     */
    public short flashTimer;
    /**
     * Pose shown during the visible halves of a blink.
     */
    public short chosenPose;
    /**
     * Width of name in fontHeader, used to place the weapon icon to the left of the name and the
     * badge to its right.
     */
    private short nameWidth;
    /**
     * Time in seconds; handleInput ignores keys until 3 seconds after this value.
     */
    public static int lastInputTime = 0;
    /**
     * Id of a worn slot -1 item that removeEmptyItems took out of items; -1 when there is none.
     */
    public short petItem;
    public short petVitality;
    /**
     * Image id drawn left of the name, or -1 for none; a weapon also shifts the badge and name 7
     * units to the right.
     */
    public short weaponId;
    /**
     * Last heading from this avatar to startX/startY, computed by tick.
     */
    private int angle;
    /**
     * Frame of badgeSprite drawn to the right of the name; -1 for none.
     */
    public byte badgeId;
    private static SpriteSheet badgeSprite;
    /**
     * Animation frame per [state][column]. Row 0 shows frame 0 for columns 0..4 and frame 1 for
     * columns 5..9. Row 1 shows frames 0 and 2 the same way. Every row k from 2 to 13 holds the
     * constant frame k + 1.
     */
    private static byte[][] frameTable;
    /**
     * Horizontal name offset per facing value, in unscaled units: -3 for facing 0, 0 for 1, 1 for
     * 2.
     */
    private static byte[] frameOffsets;

    static
    {
        PackedResources.open("/effect.av");
        // Each badge frame is a 9 by 9 cell, multiplied by SoftKeyScreen.scale.
        badgeSprite = new SpriteSheet(PackedResources.loadImage("dauhoathi"), 9 * SoftKeyScreen.scale, 9 * SoftKeyScreen.scale);
        PackedResources.dispose();
        byte[] arr = new byte[10];
        arr[5] = 1;
        arr[6] = 1;
        arr[7] = 1;
        arr[8] = 1;
        arr[9] = 1;
        
        byte[] arr2 = new byte[10];
        arr2[5] = 2;
        arr2[6] = 2;
        arr2[7] = 2;
        arr2[8] = 2;
        arr2[9] = 2;
        // one row of 10 animation frames per move state
        frameTable = new byte[][] {
            arr,arr2,
            new byte[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
            new byte[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
            new byte[] { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 },
            new byte[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 },
            new byte[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 },
            new byte[] { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 },
            new byte[] { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 },
            new byte[] { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 },
            new byte[] { 11, 11, 11, 11, 11, 11, 11, 11, 11, 11 },
            new byte[] { 12, 12, 12, 12, 12, 12, 12, 12, 12, 12 },
            new byte[] { 13, 13, 13, 13, 13, 13, 13, 13, 13, 13 },
            new byte[] { 14, 14, 14, 14, 14, 14, 14, 14, 14, 14 }
        };
        frameOffsets = new byte[] { -3, 0, 1};
    }

    /**
     * Starts standing with no pet or weapon, pose 4, idleTimer off and money unset. frame gets a
     * random start so avatars created together do not animate in step.
     */
    public PlayerCharacter()
    {
        balances = new int[3];
        balances[1] = -1;
        moneyText = "";
        moveQueue = new Vector();
        items = new Vector();
        inactive = false;
        autoGather = false;
        action = 0;
        idleTimer = -1;
        walkStep = 0;
        pose = 4;
        flashTimer = 0;
        petItem = -1;
        weaponId = -1;
        angle = 0;
        stepTimer = 0;
        frame = (byte)GameUtil.randomBelow(9);
    }
    
    public final int getMoney()
    {
        return balances[0];
    }
    
    /**
     * Writes balances[0] and rebuilds moneyText; writing balances[0] directly would leave
     * moneyText stale.
     */
    public final void setMoney(int n)
    {
        balances[0] = n;
        moneyText = new StringBuffer(String.valueOf(GameCanvas.formatNumber(balances[0]))).append("$").toString();
    }
    
    /**
     * Writes balances[2] only; moneyText is not touched.
     */
    public final void setGold(int n)
    {
        balances[2] = n;
    }
    
    /**
     * posX and posY are map units, multiplied by SoftKeyScreen.scale for drawing. Avatars that are
     * inactive, or more than 15 units outside the camera's horizontal span, are skipped; the
     * vertical position is not tested.
     */
    public final void draw(Graphics g)
    {
        if((posX + 15) * SoftKeyScreen.scale < Camera.curX || (posX - 15) * SoftKeyScreen.scale > Camera.curX + GameCanvas.screenWidth || inactive)
            return;
        // The shadow sits 2 units behind the facing direction: to the right when facing left, and
        // to the left otherwise.
        g.drawImage(GameMap.shadow, (posX + (super.facing == FACE_LEFT ? 2 : -2)) * SoftKeyScreen.scale, (posY - 1) * SoftKeyScreen.scale, 3);
        int size = items.size();
        RenderableItem item;
        for(int i = 0; i < size; i++)
            if((item = ImageCache.getItem(((OwnedItem)items.elementAt(i)).itemId)) != null)
            {
                // Unless pose is 4, a slot-40 item is replaced by the item whose id is pose.
                if(item.slot == 40 && pose != 4)
                    item = ImageCache.getItem(pose);
                // On map 24, only overlay slots and slot 52 are drawn.
                if(GameMap.mapId != 24 || ImageCache.isOverlay(item.slot) || item.slot == 52)
                    item.drawFrame(g, animFrame, posX * SoftKeyScreen.scale, (posY + offsetY + jumpOffset) * SoftKeyScreen.scale, super.facing);
            }
        
        // Names show for every avatar when settings option 0 is 0, otherwise only for the focused
        // player, and never on map 24.
        if(SettingsScreen.getInstance().options[0] == 0 || this == GameMap.focusedPlayer)
            if(GameMap.mapId != 24)
                drawOverlay(g, posX * SoftKeyScreen.scale, posY * SoftKeyScreen.scale);
        // super.draw runs after the items, so anything it paints lands on top of them.
        super.draw(g);
    }
    
    /**
     * Draws the avatar at x and y, which are already screen coordinates, unlike the map units used
     * by draw. There is no camera cull, no map-24 filter and no name overlay; only the y offsets
     * are scaled.
     */
    public final void drawAt(Graphics g, int x, int y, boolean typeCheck)
    {
        g.drawImage(GameMap.shadow, x + (super.facing == FACE_LEFT ? 2 : -2) , y - 1 , 3);
        int size = items.size();
        RenderableItem item;
        for(int itemIndex = 0; itemIndex < size; itemIndex++)
            if((item = ImageCache.getItem(((OwnedItem)items.elementAt(itemIndex)).itemId)) != null)
            {
                if(item.slot == 40 && pose != 4)
                    item = ImageCache.getItem(pose);
                item.drawFrame(g, animFrame, x, y + (offsetY + jumpOffset) * SoftKeyScreen.scale, facing);
            }
    }
    
     public final void drawOverlay(Graphics g, int x, int y)
    {
        int diffOffSetX = 0;
        if(weaponId != -1){
            diffOffSetX = 7;
            g.drawImage(ImageCache.getImage(weaponId), x + frameOffsets[facing] * SoftKeyScreen.scale - nameWidth / 2, y - 42 * SoftKeyScreen.scale + (offsetY + jumpOffset) * SoftKeyScreen.scale + GameCanvas.fontTitle.getHeight() / 2, 3);
        }
        if(badgeId != -1){
            badgeSprite.drawFrame(badgeId, x + (frameOffsets[facing] + diffOffSetX) * SoftKeyScreen.scale + nameWidth / 2 + 5 * SoftKeyScreen.scale, y - 42 * SoftKeyScreen.scale + (offsetY + jumpOffset) * SoftKeyScreen.scale + 3, 0, 3, g);
        }
        if(id == GameMidlet.player.id)
            GameCanvas.fontTitle.drawString(g, name, x + (frameOffsets[facing] + diffOffSetX) * SoftKeyScreen.scale, y - 42 * SoftKeyScreen.scale + (offsetY + jumpOffset) * SoftKeyScreen.scale, 2);
        else GameCanvas.fontHeader.drawString(g, name, x + (frameOffsets[facing] + diffOffSetX) * SoftKeyScreen.scale, y - 42 * SoftKeyScreen.scale + (offsetY + jumpOffset) * SoftKeyScreen.scale, 2);
    }

    /**
     * Subtracts 100, 200, 300 and so on while the remainder stays non-negative. For n = 350: 350 -
     * 100 = 250 gives level 2, 250 - 200 = 50 gives level 3, and 50 - 300 < 0 stops. The result is
     * level 3 with progress 50 * 100 / 300 = 16. score keeps the untouched 350.
     */
    public final void setScore(int n)
    {
        score = n;
        int lvl = 1;
        int tempScore;
        // each level needs 100 more points than the one before
        while((tempScore = n - lvl * 100) >= 0)
        {
            lvl++;
            n = tempScore;
        }
        level = (byte)lvl;
        progress = (byte)(n * 100 / (lvl * 100));
    }
    
    /**
     * Appends without checking the slot; putItem is the variant that replaces an item worn in the
     * same slot.
     */
    public final void addItem(OwnedItem servItem)
    {
        if(items == null)
            items = new Vector();
        items.addElement(servItem);
    }
    
    /**
     * shortName keeps names of up to 7 characters; longer ones become the first 6 plus "..", so
     * "Abcdefgh" becomes "Abcdef..". nameWidth measures the full name.
     */
    public final void setName(String name)
    {
        this.name = name;
        shortName = name.length() > 7 ? new StringBuffer(String.valueOf(name.substring(0, 6))).append("..").toString() : name;
        nameWidth = (short)GameCanvas.fontHeader.stringWidth(name);
    }

    /**
     * Poses 7, 9 and 11 make the next tick start a blink.
     */
    public final void showPose(int n)
    {
        pose = (short)n;
    }

    /**
     * For autoGather avatars, reports arrival to GameMap whenever the queue is empty and the
     * avatar stands exactly on its target. It reports again on every call while that holds, then
     * ticks.
     */
    public final void updateEffect()
    {
        if(autoGather)
            if(moveQueue.size() == 0 && posX == super.startX && posY == super.startY)
                GameMap.onPlayerArrived(this);
        tick();
    }
    
    /**
     * Negative dir uses row 0; dir must be below frameTable.length, because nothing here checks
     * the upper bound.
     */
    public final void applyFrame(int dir)
    {
        if(dir < 0)
            animFrame = frameTable[0][frame];
        else animFrame = frameTable[dir][frame];
    }

    /**
     * Column wraps from 9 back to 0. States at or beyond frameTable.length keep the previous
     * animFrame.
     */
    public final void advanceFrame()
    {
        frame++;
        if(frame >= 10)
            frame = 0;
        if(state < 0)
            animFrame = frameTable[0][frame];
        else
        if(state < frameTable.length && state != 13)  // the fishing pose is the line's (FishingLine)
            animFrame = frameTable[state][frame];
    }

    /**
     * One step of the avatar in this order: animation, pose blink, steering or queue handling,
     * paired actions, then applying velocity and the jump arc, before Walker's own updateEffect.
     */
    public final void tick()
    {
        advanceFrame();
        // special poses blink back to pose 4 for a while
        if(flashTimer != 0 || pose == 11 || pose == 7 || pose == 9)
        {
            // Trace from pose 11: chosenPose becomes 11, ticks 1..5 show 11, ticks 6..9 show 4,
            // ticks 10..15 show 11 again, and so on. At tick 46 the timer resets with pose 4, so
            // the next tick ends the blink.
            if(flashTimer == 0)
                chosenPose = pose;
            if(++flashTimer % 10 > 5)
            {
                if(flashTimer > 45)
                    flashTimer = 0;
                pose = 4;
            } else
            {
                pose = chosenPose;
            }
        }
        // Steering always runs for other avatars, but for the local player only during a paired
        // action, and never in jump state 10.
        if((this != GameMidlet.player || action != 0) && state != 10)
        {
            // Being within one moveSpeed of the target counts as arrival.
            if(GameUtil.distance(posX, posY, super.startX, super.startY) <= moveSpeed)
            {
                // Action -5 snaps the avatar exactly onto the target, saves its facing and reports
                // the position through sendPosition.
                if(action == -5)
                {
                    savedFacing = facing;
                    posX = super.startX;
                    posY = super.startY;
                    WorldScreen.getInstance();WorldScreen.sendPosition(posX, posY, facing);
                } else
                {
                    // Other avatars take their current spot as the new target; the local player
                    // keeps its target.
                    if(id != GameMidlet.player.id)
                    {
                        super.startX = posX;
                        super.startY = posY;
                    }
                    // With nothing queued, walking state 1 ends and savedFacing is restored.
                    if(moveQueue.size() == 0)
                    {
                        if(state == 1)
                            state = 0;
                        facing = savedFacing;
                    } else
                    {
                        // moveTo writes startX/startY, so the -1 test below inspects the entry
                        // just taken.
                        Triple moveData = (Triple)moveQueue.elementAt(0);
                        moveTo(moveData.first, moveData.second);
                        // a (-1, -1) entry carries a move state instead of a target
                        if(super.startX == -1 && super.startY == -1)
                        {
                            // Undo the -1 target so the avatar stays where it is.
                            super.startX = posX;
                            super.startY = posY;
                            state = (byte)moveData.third;
                            int floorY;
                            // floorY is the cell one tile above posY, as row * columns + column.
                            // For tileSize 16, columns 40 and position (50, 100): (100 - 16) / 16
                            // = 5, then 5 * 40 + 50 / 16 = 203.
                            if((state == 2 || state == 13 || state == 4) && (floorY = (posY - GameMap.tileSize) / GameMap.tileSize * GameMap.columns + posX / GameMap.tileSize) >= 0 && floorY < GameMap.cellTypes.length )
                            {
                                int tileType;
                                if(state == 4 && (tileType = GameMap.cellTypes[floorY]) == 67)
                                    jumpOffset = -6;
                                // Cell code 35 above the seat gives offset -10. Codes 38, 35, 50
                                // and 54 are rewritten to 50 while occupied, and standUp turns
                                // them back.
                                int gridOffset = GameMap.tileIndexAt(posX, posY - 10);
                                super.startY = posY;
                                if(gridOffset != -1)
                                {
                                    if((tileType = GameMap.cellTypes[gridOffset]) == 35)
                                        jumpOffset = -10;
                                    if(tileType == 38 || tileType == 35 || tileType == 50 || tileType == 54)
                                        GameMap.cellTypes[gridOffset] = 50;
                                }
                            }
                        } else
                        {
                            // An ordinary entry's third value is the facing kept after arrival.
                            savedFacing = (byte)moveData.third;
                            facing = savedFacing;
                        }
                        // An entry is removed only after it has been applied, so exactly one entry
                        // is used per arrival.
                        moveQueue.removeElementAt(0);
                    }
                }
                // Paired actions resolve on arrival. If this avatar is the link and the target is
                // no longer on the map, the action is dropped.
                if(action != 0 && action != -5)
                    if(id == linkId && GameMap.findPlayer(targetId) == null)
                    {
                        action = 0;
                        targetId = -1;
                    } else
                    if(targetId != -1 && linkId != -1)
                    {
                        PlayerCharacter targetChr = GameMap.findPlayer(targetId);
                        PlayerCharacter linkChr;
                        if((linkChr = GameMap.findPlayer(linkId)) == null)
                        {
                            if(targetChr != null)
                                targetChr.action = 0;
                        } else
                        {
                            // turn the two players towards each other
                            if(linkChr.posX > targetChr.posX)
                            {
                                linkChr.savedFacing = FACE_LEFT;
                                linkChr.facing = FACE_LEFT;
                                // Facing 0 points toward larger x, so the player further right
                                // turns left and the other turns right.
                                targetChr.savedFacing = 0;
                                targetChr.facing = 0;
                            } else
                            {
                                linkChr.savedFacing = 0;
                                linkChr.facing = 0;
                                targetChr.savedFacing = FACE_LEFT;
                                targetChr.facing = FACE_LEFT;
                            }
                            // Only the avatar whose id is targetId fires the action. Clearing
                            // giftItem, targetId and linkId afterwards stops it firing again.
                            if(id == targetId)
                            {
                                switch(action)
                                {
                                case -2:
                                    GameMap.linkPlayers(this, linkChr);
                                    break;

                                case 9:
                                    // The local player sends action 9 itself. When a remote target
                                    // arrives while the local player waits in action 8 for it,
                                    // action 8 is sent instead and the local action is cleared. In
                                    // both cases wearGift follows for linkChr.
                                    if(this == GameMidlet.player)
                                    {
                                        WorldScreen.getInstance();WorldScreen.performAction((byte)9);
                                    } else
                                    if(GameMidlet.player.action == 8)
                                    {
                                        if(id == GameMidlet.player.targetId)
                                        {
                                            WorldScreen.getInstance();WorldScreen.performAction((byte)8);
                                            GameMidlet.player.action = 0;
                                        }
                                    }
                                    WorldScreen.getInstance();WorldScreen.wearGift(linkChr);
                                    action = 0;
                                    linkChr.action = 0;
                                    break;

                                case 11:
                                    // The effect starts midway between the pair: posX - (posX -
                                    // other) / 2, so x values of 100 and 60 give 80.
                                    GameMap.effects.addElement(new HeartEffect(this, linkChr, 0, posX - (posX - linkChr.posX) / 2, posY - (posY - linkChr.posY) / 2, false));
                                    break;

                                case -6:
                                    // The same effect as case 11, with the last flag set to true.
                                    GameMap.effects.addElement(new HeartEffect(this, linkChr, 0, posX - (posX - linkChr.posX) / 2, posY - (posY - linkChr.posY) / 2, true));
                                    break;

                                case -3:
                                    // A busy overlay appears only when no map dialog is open; both
                                    // players leave the action either way.
                                    if(GameMap.activeDialog == -1)
                                    {
                                        BusyOverlay popup = new BusyOverlay((byte)2, true);
                                        GameCanvas.overlays.addElement(popup);
                                    }
                                    action = 0;
                                    linkChr.action = 0;
                                    break;

                                default:
                                    break;
                                }
                                giftItem = -1;
                                targetId = -1;
                                linkId = -1;
                            }
                        }
                    }
            } else
            {
                // Heading comes from atan2 of the offset to the target with y negated, then one
                // moveSpeed step is taken along it. The >> 10 divides each product by 1024.
                angle = GameUtil.atan2(super.startX - posX, -(super.startY - posY));
                int moveX = (moveSpeed * GameUtil.cos(angle)) >> 10;
                int moveY = -(moveSpeed * GameUtil.sin(angle)) >> 10;
                super.velocityX = moveX;
                super.velocityY = moveY;
                super.bounceVel = 0;
                super.offsetY = 0;
                jumpOffset = 0;
                // Standing up is tried when either axis still differs; standUp returns early
                // unless the avatar is seated in state 2 or 13.
                faceToward(posX + moveX);
                if(posX != super.startX)
                    standUp();
                if(posY != super.startY)
                    standUp();
                state = 1;
            }
        }
        // Velocity applies for this tick only and is zeroed before Walker's update, so every tick
        // must set it again.
        posX += velocityX;
        posY += velocityY;
        offsetY += bounceVel;
        // In a jump, bounceVel starts at -bounceLimit and rises by 1 per tick. With bounceLimit 5,
        // offsetY goes -5, -9, -12, -14, -15, -15, -14, -12, -9, -5, and the check below then
        // lands the avatar at 0.
        if(state == 10)
            bounceVel++;
        // The arc ends once bounceVel reaches bounceLimit in size or offsetY passes 28 in either
        // direction.
        if(Math.abs(bounceVel) >= bounceLimit || Math.abs(offsetY) > 28)
        {
            state = 0;
            bounceVel = 0;
            offsetY = 0;
        }
        // After a first jump, the avatar bounces again at idleTimer 6, 12, 18, 24 and 30, counting
        // only ticks in state 0, then the timer switches off.
        if(idleTimer != -1 && state == 0)
        {
            idleTimer++;
            if(idleTimer > 30)
                idleTimer = -1;
            else
            if(idleTimer % 6 == 0)
                startJump();
        }
        if(state == 0)
            jumpOffset = 0;
        super.velocityX = 0;
        super.velocityY = 0;
        super.updateEffect();
    }

    /**
     * Key indices 2, 8, 4 and 6 move the avatar up, down, left and right. Input is ignored within
     * 3 seconds of lastInputTime, in state -1, while inactive, or during any paired action.
     */
    public final void handleInput()
    {
        if(System.currentTimeMillis() / 1000L - lastInputTime < 3L)
            return;
        if(state == -1 || inactive)
            return;
        if(action != 0)
            return;
        velocityX = 0;
        velocityY = 0;
        if(GameCanvas.heldKeys[2])
        {
            Camera.lastMoveTime = 0L;
            idleTimer = -1;
            // Up tries the move first; only if that succeeded and the way is still clear does
            // trySit test the cell ahead for a seat.
            if(tryMoveBy(velocityX, -(moveSpeed - 1)))
            {
                if(!isBlocked(velocityX, -(moveSpeed - 1)))
                {
                    trySit(posX + velocityX, posY - (moveSpeed - 1));
                } else
                {
                    velocityX = 0;
                    velocityY = 0;
                }
            }
        }
        if(GameCanvas.heldKeys[8])
        {
            Camera.lastMoveTime = 0L;
            idleTimer = -1;
            // Down always stands up first and lets a state-4 avatar leave on a code-39 cell, then
            // moves if the way is clear.
            standUp();
            interactTile(0, 1);
            if(!isBlocked(velocityX, moveSpeed - 1))
            {
                tryMoveBy(velocityX, moveSpeed - 1);
            } else
            {
                velocityX = 0;
                velocityY = 0;
            }
        }
        if(GameCanvas.heldKeys[4])
        {
            Camera.lastMoveTime = 0L;
            idleTimer = -1;
            // a fresh press in the current direction moves at once, a turn waits a few ticks
            if(walkStep == 0 && super.facing == FACE_LEFT)
                walkStep = 3;
            super.facing = FACE_LEFT;
            if(walkStep > 2)
            {
                // Steps are moveSpeed + 8 to the left and moveSpeed + 6 to the right, against
                // moveSpeed - 1 up or down.
                if(!isBlocked(-(moveSpeed + 8), velocityY))
                {
                    tryMoveBy(-(moveSpeed + 8), velocityY);
                    interactTile(-1, 0);
                }else{
                    velocityX = 0;
                    velocityY = 0;
                }
            }
             // The counter keeps rising while the key is held; any frame with neither side key
             // held resets it.
             walkStep++;
        } else
        if(GameCanvas.heldKeys[6])
        {
            Camera.lastMoveTime = 0L;
            idleTimer = -1;
            if(walkStep == 0 && super.facing == 0)
                walkStep = 3;
            super.facing = 0;
            if(walkStep > 2)
            {
                if(!isBlocked(moveSpeed + 6, velocityY))
                {
                    tryMoveBy(moveSpeed + 6, velocityY);
                    interactTile(1, 0);
                }else{
                    velocityX = 0;
                    velocityY = 0;
                }
            }
             walkStep++;
        } else
        {
            walkStep = 0;
        }

        // A report is needed when a fresh press joins another held direction, or when any
        // direction key is released.
        boolean positionChanged = false;
        if(GameCanvas.pressedKeys[2])
        {
            if(GameCanvas.heldKeys[4] || GameCanvas.heldKeys[6] || GameCanvas.heldKeys[8])
                positionChanged = true;
        } else
        if(GameCanvas.pressedKeys[4])
        {
            if(GameCanvas.heldKeys[2] || GameCanvas.heldKeys[6] || GameCanvas.heldKeys[8])
                positionChanged = true;
        } else
        if(GameCanvas.pressedKeys[6])
        {
            if(GameCanvas.heldKeys[4] || GameCanvas.heldKeys[2] || GameCanvas.heldKeys[8])
                positionChanged = true;
        } else
        if(GameCanvas.pressedKeys[8] && (GameCanvas.heldKeys[4] || GameCanvas.heldKeys[6] || GameCanvas.heldKeys[2]))
            positionChanged = true;
        if(GameCanvas.releasedKeys[2] || GameCanvas.releasedKeys[4] || GameCanvas.releasedKeys[6] || GameCanvas.releasedKeys[8])
        {
            positionChanged = true;
            GameCanvas.clearReleasedKeys();
        }
        // No report in states 2, 13 or 4; trySit sends its own report when it seats the avatar.
        if(positionChanged && state != 2 && state != 13 && state != 4 && !GameCanvas.releasedKeys[2])
        {
            WorldScreen.getInstance();WorldScreen.sendPosition(posX, posY, facing);
        }
        // Walking state 1 ends on any frame that produced no velocity.
        if(velocityX == 0 && velocityY == 0 && state == 1)
            state = 0;
        // Presses are consumed here, so each one is counted in a single call only.
        GameCanvas.pressedKeys[8] = false;
        GameCanvas.pressedKeys[6] = false;
        GameCanvas.pressedKeys[4] = false;
        GameCanvas.pressedKeys[2] = false;
    }

    /**
     * Ignored mid-jump. Modes 2, 13 and 4 take a jumpOffset from the cell 15 units up, and other
     * modes first reset state to 0; mode 10 relies on that reset, because startJump starts only
     * from state 0 or 1. Another avatar also queues (-1, -1, mode), so tick applies it after
     * pending moves, while the local player takes it at once.
     */
    public final void setAction(byte mode)
    {
        if(state == 10)
            return;
        if(mode == 2 || mode == 13 || mode == 4)
        {
            byte tileVal;
            if((tileVal = GameMap.cellTypes[(posY - 15) / GameMap.tileSize * GameMap.columns + posX / GameMap.tileSize]) == 38 || tileVal == 40 || tileVal == 54)
                jumpOffset = -6;
            else
            if(tileVal == 35 || tileVal == 67)
                jumpOffset = -10;
            state = mode;
        } else
        {
            state = 0;
        }
        if(mode == 10)
        {
            startJump();
            return;
        }
        if(id != GameMidlet.player.id)
            moveQueue.addElement(new Triple(-1, -1, mode));
        else
            state = mode;
    }

    /**
     * Sets the walk target that tick steers toward and turns toward it; an x equal to posX keeps
     * the current facing.
     */
    public final void moveTo(int sx, int sy)
    {
        super.startX = sx;
        super.startY = sy;
        faceToward(sx);
    }

    private void faceToward(int targetX)
    {
        if(targetX > posX)
            facing = 0;
        else
        if(targetX < posX)
            facing = FACE_LEFT;
    }

    /**
     * Leaves seated states 2 and 13, but only if the cell 18 units up is on the map. A cell code
     * of 50 set by tick is restored from the tile graphic: 80 gives 35, 113 gives 54, and anything
     * else gives 38.
     */
    public final void standUp()
    {
        if(state != 2 && state != 13)
            return;
        int tileIdx;
        if((tileIdx = GameMap.tileIndexAt(posX, posY - 18)) == -1)
            return;
        state = 0;
        jumpOffset = 0;
        byte tileType;
        if((tileType = GameMap.cellTypes[tileIdx]) == 50)
        {
            if(GameMap.tiles[tileIdx] == 80)
            {
                GameMap.cellTypes[tileIdx] = 35;
                return;
            }
            if(GameMap.tiles[tileIdx] == 113)
            {
                GameMap.cellTypes[tileIdx] = 54;
                return;
            }
            GameMap.cellTypes[tileIdx] = 38;
        }
    }

    /**
     * In state 4 only, looks 12 units in the move direction and 10 units up, and returns to state
     * 0 on code 39.
     */
    private void interactTile(int dx, int dy)
    {
        int idx;
        if(state != 4)
            return;
        if((idx = GameMap.tileIndexAt(posX, posY - 18)) == -1)
            return;
        int tileType = GameMap.cellTypeAt(posX + dx * 12, posY + dy * 12 - 10);
        if(tileType == 39)
        {
            state = 0;
            jumpOffset = 0;
        }
    }

    /**
     * Collision test at the offset position. It never blocks in state -1 or while a popup is open,
     * and a blocked step ends walking state 1.
     */
    public final boolean isBlocked(int dx, int dy)
    {
        if(state == -1 || GameCanvas.popup != null)
            return false;
        boolean blocked = GameCanvas.gameMap.collides(posX + dx, posY + dy);
        if(blocked && state == 1)
            state = 0;
        return blocked;
    }

    /**
     * trySlide runs only after tryMove reports success; the result is tryMove's.
     */
    private boolean tryMoveBy(int dx, int dy)
    {
        boolean moved = tryMove(dx, dy);
        if(moved)
            trySlide(dx, dy);
        return moved;
    }

    /**
     * Needs state 0 or 1 and no paired action other than -5. Codes 38, 40 and 54 snap the avatar
     * to the cell's bottom centre: for tileSize 16 and (50, 100), posX = 48 + 8 = 56 and posY = 96
     * + 16 = 112. Code 35 snaps only x, and code 67 enters state 4. Each success reports both
     * position and state.
     */
    public final boolean trySit(int x, int y)
    {
        if((state != 0 && state != 1) || (action != 0 && action != -5))
            return false;
        byte tileType;
        if((tileType = GameMap.cellTypes[y / GameMap.tileSize * GameMap.columns + x / GameMap.tileSize]) == 38 || tileType == 40 || tileType == 54)
        {
            state = 2;
            jumpOffset = -5;
            posX = (x / GameMap.tileSize) * GameMap.tileSize + GameMap.tileSize / 2;
            posY = (y / GameMap.tileSize) * GameMap.tileSize + GameMap.tileSize;
            WorldScreen.getInstance();WorldScreen.sendPosition(posX, posY, facing);
            WorldScreen.getInstance();WorldScreen.performAction(state);
            return true;
        }
        
        if(tileType == 35)
        {
            state = 2;
            jumpOffset = -10;
            posX = (x / GameMap.tileSize) * GameMap.tileSize + GameMap.tileSize / 2;
            WorldScreen.getInstance();WorldScreen.sendPosition(posX, y, facing);
            WorldScreen.getInstance();WorldScreen.performAction((byte)2);
            return true;
        }
        if(tileType == 67)
        {
            state = 4;
            jumpOffset = -10;
            posX = (x / GameMap.tileSize) * GameMap.tileSize + GameMap.tileSize / 2;
            WorldScreen.getInstance();WorldScreen.sendPosition(posX, y, facing);
            WorldScreen.getInstance();WorldScreen.performAction((byte)4);
            return true;
        }
        return false;
    }

    /**
     * Jumps start only when standing or walking. The first jump sets idleTimer to 0 so that tick
     * keeps bouncing.
     */
    private void startJump()
    {
        if(state == 0 || state == 1)
        {
            state = 10;
            if(idleTimer == -1)
                idleTimer = 0;
            super.bounceVel = (byte)(-super.bounceLimit);
        }
    }

    /**
     * Exchange sort by ascending slot, which puts lower slots earlier in draw order; items that
     * ImageCache cannot resolve never move.
     */
    public final void sortItems()
    {
        for(int i = 0; i < items.size() - 1; i++)
        {
            OwnedItem firstItem;
            if(ImageCache.getItem((firstItem = (OwnedItem)items.elementAt(i)).itemId) != null)
                for(int j = i + 1; j < items.size(); j++)
                {
                    OwnedItem secondItem;
                    if(ImageCache.getItem((secondItem = (OwnedItem)items.elementAt(j)).itemId) != null && ImageCache.getItem(firstItem.itemId).slot > ImageCache.getItem(secondItem.itemId).slot)
                    {
                        items.setElementAt(firstItem, j);
                        items.setElementAt(secondItem, i);
                        firstItem = secondItem;
                    }
                }
        }

    }

    /**
     * Sets state directly, skipping setAction's jump offsets and queueing.
     */
    public final void setState(byte mode)
    {
        state = mode;
    }

    public final void resetAction(int value)
    {
        action = 0;
    }

    /**
     * Ignored when ImageCache has no entry for the id or its animationId is -2; otherwise the item
     * is appended at the end of items.
     */
    public final void putItem(OwnedItem servItem)
    {
        RenderableItem item;
        if((item = ImageCache.getItem(servItem.itemId)) != null && item.animationId != -2)
        {
            // replace the item already worn in the same slot
            OwnedItem servItem2;
            if((servItem2 = ImageCache.findItem(item.slot, items)) != null)
                items.removeElement(servItem2);
            items.addElement(servItem);
        }
    }

    /**
     * Moves slot -1 items out of the worn list; idx-- rechecks the element that slid into the
     * freed place. With several matches, petItem ends up as the last one's id.
     */
    public final void removeEmptyItems()
    {
        for(int idx = 0; idx < items.size(); idx++)
        {
            OwnedItem servItem;
            if(ImageCache.getItem((servItem = (OwnedItem)items.elementAt(idx)).itemId) != null && ImageCache.getItem(servItem.itemId).slot == -1)
            {
                items.removeElement(servItem);
                idx--;
                petItem = servItem.itemId;
            }
        }

    }

    /**
     * removeEmptyItems runs first, so petItem is current by the time GameMap.updatePet is called.
     */
    public final void refresh()
    {
        removeEmptyItems();
        GameMap.updatePet(this);
    }

    /**
     * Drops any pet GameMap holds for this id, then refreshes; refresh overwrites petItem if a
     * slot -1 item is still worn.
     */
    public final void setPet(short item)
    {
        petItem = item;
        WorldPet npc;
        if((npc = GameMap.findPet(id)) != null)
        {
            GameMap.removePet(npc);
            petItem = item;
        }
        refresh();
    }
    
    /**
     * Sets the pose shown during a blink; a blink that starts at flashTimer 0 overwrites it with
     * the current pose.
     */
    public final void choosePose(int pose)
    {
        chosenPose = (short)pose;
    }

    /**
     * Clears velocity and the queue and makes the current spot the target, so the next tick sees
     * an immediate arrival.
     */
    public final void stopMoving()
    {
        velocityX = 0;
        velocityY = 0;
        moveQueue.removeAllElements();
        startX = posX;
        startY = posY;
        state = 0;
    }

}
