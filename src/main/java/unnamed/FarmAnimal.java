/*
 * Moves a farm animal around the map and draws it along with its status. Each updateEffect tick
 * advances a 12-frame animation. While idle, the animal may play a random pose, counts down delay,
 * then picks a target, aims with computeAim and switches to walking mode 1. In that mode, move
 * walks it in a straight line from startX/startY until it has covered distance or is stopped, and
 * reset returns it to idle. kind starts at 50, so kind - 50 indexes the FarmScreen sprite tables,
 * and stage picks the sprite within that kind.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public class FarmAnimal
extends Walker {
    /**
     * The length of the current walk, set by computeAim; move stops once the straight-line
     * distance from the start exceeds it.
     */
    public int distance;
    /**
     * Ticks walked so far on this walk; the offset from the start grows in proportion to it.
     */
    public int step;
    public int stage;
    public int angle;
    public int speed;
    public int delay;
    public boolean hit;
    /**
     * Sprite frame for each mode (row 0 idle, row 1 walking, row 2 the random pose) at each of the
     * 12 animation frames; every kind except 50 uses this table.
     */
    private static final byte[][] frameLayouts = new byte[][]{{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
    public int produceCount;
    public int power;
    public Triple target;
    public int ageMinutes;
    /**
     * One flag per trough, static so that all animals share the same state.
     */
    public static boolean[] troughFilled = new boolean[4];
    /**
     * The frame table used only for kind 50.
     */
    private static final byte[][] frameLayoutsAlt = new byte[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1}, {2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3}};
    public boolean hungry;
    /**
     * Two sickness flags, each drawn as its own badge when the animal is selected.
     */
    public boolean[] sick;

    /**
     * Position is recomputed from the walk start each tick rather than accumulated: the cos and
     * sin of the angle are multiplied by step and shifted right by 10, which divides by 1024.
     */
    public void move() {
        int dx = this.speed * (this.step * GameUtil.cos(GameUtil.normalizeAngle(this.angle)) >> 10);
        int dy = -this.speed * (this.step * GameUtil.sin(GameUtil.normalizeAngle(this.angle))) >> 10;
        // When tryMove returns true the walk ends, but trySlide may first add velocityX and
        // velocityY to the position.
        if (this.tryMove(dx, dy)) {
            if (this.trySlide(dx, dy)) {
                this.posX += this.velocityX;
                this.posY += this.velocityY;
            }
            this.reset();
            return;
        }
        this.posX = this.startX + dx;
        this.posY = this.startY + dy;
        int travelled = GameUtil.distance(this.startX, this.startY, this.posX, this.posY);
        ++this.step;
        // The walk ends on the first tick that goes past the planned distance.
        if (travelled > this.distance) {
            this.reset();
        }
    }

    /**
     * Empty here, so target must already be set, by setTarget or pickRandomTarget, before
     * updateEffect aims at it.
     */
    public void chooseTarget() {
    }

    /**
     * Sets the walk length and heading from the current position to target; the y difference is
     * negated so the angle is measured with y pointing up.
     */
    public void computeAim() {
        this.distance = GameUtil.distance(this.posX, this.posY, this.target.first, this.target.second);
        this.angle = GameUtil.atan2(this.target.first - this.posX, -(this.target.second - this.posY));
    }

    @Override
    public void updateEffect() {
        // animFrame cycles from 0 to 11, matching the 12 entries in each frame-table row.
        ++this.animFrame;
        if (this.animFrame >= 12) {
            this.animFrame = 0;
        }
        this.act();
        if (this.mode != 1) {
            // At the start of each cycle an idle animal draws randomBelow(5 + (kind - 50) * 5) and
            // keeps only a result of 2, which plays pose 2 with a random facing. Kind 50 passes 5
            // and kind 51 passes 10; any other result falls back to mode 0.
            if (this.animFrame == 0) {
                this.mode = (byte)GameUtil.randomBelow(5 + (this.kind - 50) * 5);
                if (this.mode != 2) {
                    this.mode = 0;
                } else {
                    this.facing = (byte)GameUtil.pickRandom(0, Walker.FACE_LEFT);
                }
            }
            // While delay runs down, the method returns early and skips super.updateEffect for
            // that tick.
            if (this.delay > 0) {
                --this.delay;
                return;
            }
            this.chooseTarget();
            // Faces right (0) when the target lies to the right, and left otherwise.
            if (this.target.first > this.posX) {
                this.facing = 0;
            } else {
                this.facing = Walker.FACE_LEFT;
            }
            this.computeAim();
            this.mode = 1;
        } else {
            this.move();
        }
        super.updateEffect();
    }

    public void pickRandomTarget() {
        // Picks a map point on a grid of 4 units: with 10 columns, x is randomBelow(60) shifted
        // left by 2.
        Triple point = new Triple(GameUtil.randomBelow(GameMap.columns * 6) << 2, GameUtil.randomBelow(GameMap.rows * 6) << 2);
        this.target = point;
    }

    public final void setTarget(Triple target) {
        this.target = target;
    }

    /**
     * A linear search that returns the first animal with the given id, or null if none matches.
     */
    public static FarmAnimal findById(Vector animals, int id) {
        int size = animals.size();
        for (int i = 0; i < size; ++i) {
            if (((FarmAnimal)animals.elementAt(i)).id != id) continue;
            return (FarmAnimal)animals.elementAt(i);
        }
        return null;
    }

    /**
     * Stops walking and makes the current position the start of the next walk, clearing step and
     * both velocities.
     */
    public void reset() {
        this.mode = 0;
        this.startX = this.posX;
        this.startY = this.posY;
        this.velocityX = 0;
        this.velocityY = 0;
        this.step = 0;
    }

    @Override
    public void draw(Graphics g) {
        // Skips drawing when the sprite, centred on posX in scaled screen units, lies wholly to
        // the left or right of the camera's view.
        if (this.posX * SoftKeyScreen.scale + FarmScreen.animalSprites[this.kind - 50][this.stage].width / 2 < Camera.curX || this.posX * SoftKeyScreen.scale - FarmScreen.animalSprites[this.kind - 50][this.stage].width / 2 > Camera.curX + GameCanvas.screenWidth) {
            return;
        }
        if (this.kind == 50) {
            // 0x21 is Graphics.HCENTER | Graphics.BOTTOM, so the sprite's bottom centre stands on
            // its position.
            FarmScreen.animalSprites[this.kind - 50][this.stage].drawFrame(frameLayoutsAlt[this.mode][this.animFrame], this.posX * SoftKeyScreen.scale, this.posY * SoftKeyScreen.scale, this.facing, 0x21, g);
        } else {
            FarmScreen.animalSprites[this.kind - 50][this.stage].drawFrame(frameLayouts[this.mode][this.animFrame], this.posX * SoftKeyScreen.scale, this.posY * SoftKeyScreen.scale, this.facing, 0x21, g);
        }
        super.draw(g);
        if (GameMap.selectedActor == this) {
            int spriteHeight = FarmScreen.animalSprites[this.kind - 50][this.stage].height;
            // The status bar widens by 5 per stage: stage 2 with power 50 gives barExtra 10, a
            // frame 32 wide and a green fill 15 wide (50 * 30 / 100).
            int barExtra = this.stage * 5;
            if (this.sick[0]) {
                FarmScreen.badgeSprite.drawFrame(0, (this.posX - 10) * SoftKeyScreen.scale, (this.posY - spriteHeight - 20) * SoftKeyScreen.scale, 0, 3, g);
            }
            if (this.sick[1]) {
                FarmScreen.badgeSprite.drawFrame(1, (this.posX + 10) * SoftKeyScreen.scale, (this.posY - spriteHeight - 20) * SoftKeyScreen.scale, 0, 3, g);
            }
            DrawUtil.fillRect((this.posX - 10 - barExtra / 2) * SoftKeyScreen.scale, (this.posY - spriteHeight - 16) * SoftKeyScreen.scale, (barExtra + 22) * SoftKeyScreen.scale, 4 * SoftKeyScreen.scale, 1, g);
            DrawUtil.fillRect((this.posX - 9 - barExtra / 2) * SoftKeyScreen.scale, (this.posY - spriteHeight - 15) * SoftKeyScreen.scale, this.power * (barExtra + 20) / 100 * SoftKeyScreen.scale, 2 * SoftKeyScreen.scale, 65280, g);
            // Minutes left until grown, shown as hours:minutes only while ageMinutes is within
            // growTime hours; growTime 3 and age 100 leave 80, shown as 1:20.
            int remaining = ItemRegistry.findProduceInfo(this.kind).growTime * 60 - this.ageMinutes;
            if (this.ageMinutes <= ItemRegistry.findProduceInfo(this.kind).growTime * 60) {
                GameCanvas.fontHeader.drawString(g, "" + remaining / 60 + ":" + (remaining - remaining / 60 * 60), this.posX * SoftKeyScreen.scale, (this.posY - spriteHeight - 9) * SoftKeyScreen.scale, 2);
            }
        }
    }

    public void act() {
    }

    // a hungry animal eats from its trough once the player has filled it, while there is feed
    final void eatFromTrough(int trough) {
        // Feed item ids start at 107, one per trough, so trough 2 uses item 109; hungry is cleared
        // before feedItem runs.
        if (this.hungry && troughFilled[trough] && Item.findById(FarmScreen.getSupplies(), trough + 107).count > 0) {
            this.hungry = false;
            FarmScreen.feedItem(trough, this.id);
        }
    }

    /**
     * Places a new animal idle at (x, y), facing right, on sprite stage 0 and draw layer 2,
     * walking at speed 1 with moveSpeed 4.
     */
    public FarmAnimal(int x, int y, int id, byte kind) {
        this.sick = new boolean[2];
        this.produceCount = 0;
        this.hungry = false;
        this.hit = false;
        this.stage = 0;
        this.layer = 2;
        this.setPosition(x, y);
        this.facing = 0;
        this.mode = 0;
        this.id = id;
        this.stage = 0;
        this.moveSpeed = 4;
        this.velocityY = this.moveSpeed;
        this.speed = 1;
        this.kind = kind;
    }

    /**
     * Sets only the flags, stage and layer; position, id and kind are not set here.
     */
    public FarmAnimal() {
        this.sick = new boolean[2];
        this.produceCount = 0;
        this.hungry = false;
        this.hit = false;
        this.stage = 0;
        this.layer = 2;
    }
}
