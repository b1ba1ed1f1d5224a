package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public class Projectile
extends Walker {
    public int distance;
    public int speed2;
    public int frame;
    public int angle;
    public byte kind;
    public int delay;
    public boolean hit;
    private static final byte[][] frameLayouts = new byte[][]{{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
    public int score;
    public int power;
    public Triple target;
    public int timeLeft;
    public static boolean[] keysPressed = new boolean[4];
    private static final byte[][] frameLayoutsAlt = new byte[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1}, {2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3}};
    public boolean done;
    public boolean[] sideHit;

    @Override
    public void move() {
        int dx = this.speed * (this.speed2 * GameUtil.cos(GameUtil.normalizeAngle(this.angle)) >> 10);
        int dy = -this.speed * (this.speed2 * GameUtil.sin(GameUtil.normalizeAngle(this.angle))) >> 10;
        if (this.tryMove(dx, dy)) {
            if (this.trySlide(dx, dy)) {
                this.x += this.velocityX;
                this.y += this.velocityY;
            }
            this.reset();
            return;
        }
        this.x = this.startX + dx;
        this.y = this.startY + dy;
        int travelled = GameUtil.distance(this.startX, this.startY, this.x, this.y);
        ++this.speed2;
        if (travelled > this.distance) {
            this.reset();
        }
    }

    public void onFrame() {
    }

    public void computeAim() {
        this.distance = GameUtil.distance(this.x, this.y, this.target.first, this.target.second);
        this.angle = GameUtil.atan2(this.target.first - this.x, -(this.target.second - this.y));
    }

    @Override
    public void updateEffect() {
        ++this.animFrame;
        if (this.animFrame >= 12) {
            this.animFrame = 0;
        }
        this.onIdle();
        if (this.mode != 1) {
            if (this.animFrame == 0) {
                this.mode = (byte)GameUtil.randomBelow(5 + (this.kind - 50) * 5);
                if (this.mode != 2) {
                    this.mode = 0;
                } else {
                    this.dir = (byte)GameUtil.pickRandom(0, Walker.flipDir);
                }
            }
            if (this.delay > 0) {
                --this.delay;
                return;
            }
            this.onFrame();
            if (this.target.first > this.x) {
                this.dir = 0;
            } else {
                this.dir = Walker.flipDir;
            }
            this.computeAim();
            this.mode = 1;
        } else {
            this.move();
        }
        super.updateEffect();
    }

    public void initTarget() {
        Triple point = new Triple(GameUtil.randomBelow(GameMap.mapWidth * 6) << 2, GameUtil.randomBelow(GameMap.mapHeight * 6) << 2);
        Projectile projectile = this;
        projectile.target = point;
    }

    public final void setTarget(Triple target) {
        this.target = target;
    }

    public static Projectile findByGroup(Vector projectiles, int group) {
        int size = projectiles.size();
        for (int i = 0; i < size; ++i) {
            if (((Projectile)projectiles.elementAt(i)).state != group) continue;
            return (Projectile)projectiles.elementAt(i);
        }
        return null;
    }

    public void reset() {
        this.mode = 0;
        this.startX = this.x;
        this.startY = this.y;
        this.velocityX = 0;
        this.velocityY = 0;
        this.speed2 = 0;
    }

    @Override
    public void paintEffect(Graphics g) {
        if (this.x * Config.tileSize + FarmScreen.cropSprites[this.kind - 50][this.frame].width / 2 < Camera.curX || this.x * Config.tileSize - FarmScreen.cropSprites[this.kind - 50][this.frame].width / 2 > Camera.curX + GameCanvas.screenWidth) {
            return;
        }
        if (this.kind == 50) {
            FarmScreen.cropSprites[this.kind - 50][this.frame].drawSprite(frameLayoutsAlt[this.mode][this.animFrame], this.x * Config.tileSize, this.y * Config.tileSize, this.dir, 0x21, g);
        } else {
            FarmScreen.cropSprites[this.kind - 50][this.frame].drawSprite(frameLayouts[this.mode][this.animFrame], this.x * Config.tileSize, this.y * Config.tileSize, this.dir, 0x21, g);
        }
        super.paintEffect(g);
        if (GameMap.selected == this) {
            int spriteHeight = FarmScreen.cropSprites[this.kind - 50][this.frame].height;
            int barExtra = this.frame * 5;
            if (this.sideHit[0]) {
                FarmScreen.badgeSprite.drawSprite(0, (this.x - 10) * Config.tileSize, (this.y - spriteHeight - 20) * Config.tileSize, 0, 3, g);
            }
            if (this.sideHit[1]) {
                FarmScreen.badgeSprite.drawSprite(1, (this.x + 10) * Config.tileSize, (this.y - spriteHeight - 20) * Config.tileSize, 0, 3, g);
            }
            DrawUtil.fillRect((this.x - 10 - barExtra / 2) * Config.tileSize, (this.y - spriteHeight - 16) * Config.tileSize, (barExtra + 22) * Config.tileSize, 4 * Config.tileSize, 1, g);
            DrawUtil.fillRect((this.x - 9 - barExtra / 2) * Config.tileSize, (this.y - spriteHeight - 15) * Config.tileSize, this.power * (barExtra + 20) / 100 * Config.tileSize, 2 * Config.tileSize, 65280, g);
            int remaining = ItemRegistry.getDef(this.kind).growMinutes * 60 - this.timeLeft;
            if (this.timeLeft <= ItemRegistry.getDef(this.kind).growMinutes * 60) {
                GameCanvas.fontHeader.drawText(g, "" + remaining / 60 + ":" + (remaining - remaining / 60 * 60), this.x * Config.tileSize, (this.y - spriteHeight - 9) * Config.tileSize, 2);
            }
        }
    }

    public void onIdle() {
    }

    public Projectile(int x, int y, int group, byte kind) {
        this.sideHit = new boolean[2];
        this.score = 0;
        this.done = false;
        this.hit = false;
        this.frame = 0;
        this.layer = 2;
        this.setPosition(x, y);
        this.dir = 0;
        this.mode = 0;
        this.state = group;
        this.frame = 0;
        this.baseSpeed = 4;
        this.velocityY = this.baseSpeed;
        this.speed = 1;
        this.kind = kind;
    }

    public Projectile() {
        this.sideHit = new boolean[2];
        this.score = 0;
        this.done = false;
        this.hit = false;
        this.frame = 0;
        this.layer = 2;
    }
}
