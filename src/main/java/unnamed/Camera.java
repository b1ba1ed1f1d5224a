/*
 * Keeps one scroll offset for drawing the map, in scaled pixels, and eases it toward a target
 * position. updateBounds must run when a map loads, because it sets the static tileSize and margin
 * that dragTo, followTarget and centerIfSmall read, fixes the limits maxX and maxY, and places the
 * camera. Each frame followTarget first moves the current offset toward the old target through
 * smoothScroll, then picks a new target from the player's position and facing. All position state
 * is static, so every caller shares one camera.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

public final class Camera {

    private static Camera instance;

    /**
     * Offset of the view's top-left corner within the map; a negative value leaves a border when a
     * small map is centered.
     */
    public static int curX;
    public static int curY;
    public static int targetX;
    public static int targetY;
    /**
     * Map size minus screen size, which is negative when the map is smaller than the screen.
     */
    public static int maxX;
    public static int maxY;
    /**
     * Compared with currentTimeMillis()/100, so it counts tenths of a second; followTarget holds
     * its target for 20 tenths after it, and 0 lets it follow at once.
     */
    public static long lastMoveTime;

    private int velX;
    private int velXAcc;
    private int velY;
    private int velYAcc;

    private static int margin;
    private static int tileSize;

    public static boolean locked = false;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public static void setMargin(int margin) {
        Camera.margin = margin;
    }

    /**
     * Calculates camera scroll bounds based on player position and map dimensions.
     */
    public static void updateBounds(int mapNo) {
        // Example: a screen 240 wide (centerX 120) over 30 columns of 16-pixel tiles (480 wide). A
        // player at 300 gives targetX 180. At 400, past 480-120-16=344, targetX is 480-240=240,
        // the right edge.
        tileSize = GameMap.tileSize * SoftKeyScreen.scale;
        margin = GameCanvas.screenWidth / 10;

        if (GameMidlet.player.posX * SoftKeyScreen.scale > GameCanvas.centerX) {
            if (GameMidlet.player.posX * SoftKeyScreen.scale < GameMap.columns * tileSize - GameCanvas.centerX - tileSize) {
                targetX = GameMidlet.player.posX * SoftKeyScreen.scale - GameCanvas.centerX;
            } else {
                targetX = GameMap.columns * tileSize - GameCanvas.screenWidth;
                if (targetX < 0) {
                    targetX = 0;
                }
            }
        } else {
            targetX = 0;
        }

        // center horizontally if map is narrower than screen
        if (GameCanvas.screenWidth > GameMap.columns * tileSize) {
            // The negative offset puts half the spare width on the left: a 240-wide screen over a
            // 160-wide map gives -40.
            targetX = -(GameCanvas.screenWidth - GameMap.columns * tileSize) / 2;
        }

        // vertical target; centered for maps 58, 59, 60 and 11 when the map is shorter than the screen
        if (GameCanvas.screenHeight > GameMap.rows * tileSize
                && (mapNo - 1 == 57 || mapNo - 1 == 58 || mapNo - 1 == 59 || mapNo - 1 == 10)) {
            targetY = -(GameCanvas.screenHeight - GameMap.rows * tileSize) / 2;
        } else {
            targetY = GameMap.rows * tileSize - GameCanvas.screenHeight;
        }

        maxX = GameMap.columns * tileSize - GameCanvas.screenWidth;
        maxY = GameMap.rows * tileSize - GameCanvas.screenHeight;

        curX = targetX;
        if (curX < 0) {
            curX = 0;
        }
        if (curX > maxX) {
            curX = maxX;
        }
        if (curY > maxY) {
            curY = maxY;
        }

        targetY = maxY;
    }

    public static void snapToTarget() {
        curX = targetX;
        curY = targetY;
    }

    /**
     * Smoothly scrolls camera toward target using spring-damping physics.
     * When locked, X is only clamped to the map bounds.
     */
    public final void smoothScroll() {
        if (!locked) {
            if (curX != targetX) {
                velX = (targetX - curX) << 1;
                velXAcc += velX;
                // The step is the running sum shifted right by four, about an eighth of the
                // remaining distance, and the low four bits carry over. Example: curX 0 and
                // targetX 80 move 160>>4=10 and leave 0; then a gap of 70 adds 140, steps 8 and
                // keeps 12. The mask keeps the carry between 0 and 15, also for negative moves.
                curX += velXAcc >> 4;
                velXAcc &= 0xF;
                if (curX < 0) {
                    curX = 0;
                }
                if (curX > maxX) {
                    curX = maxX;
                }
            }
        } else {
            if (curX < 0) {
                curX = 0;
            }
            if (curX > GameMap.columns * GameMap.tileSize * SoftKeyScreen.scale - GameCanvas.screenWidth) {
                curX = GameMap.columns * GameMap.tileSize * SoftKeyScreen.scale - GameCanvas.screenWidth;
            }
        }

        if (curY != targetY) {
            velY = (targetY - curY) << 1;
            velYAcc += velY;
            curY += velYAcc >> 4;
            velYAcc &= 0xF;
            // curY has only an upper bound here, so a negative target from centering is reached.
            if (curY > maxY) {
                curY = maxY;
            }
        }
    }

    /**
     * Sets target position so that (x, y) is centered, clamped to the map.
     * Clears lastMoveTime.
     */
    public static void dragTo(int x, int y) {
        lastMoveTime = 0L;
        targetX = x - GameCanvas.centerX;
        targetY = y - GameCanvas.centerY;

        if (targetX < 0) {
            targetX = 0;
        }
        if (targetX > GameMap.columns * tileSize - GameCanvas.screenWidth) {
            targetX = GameMap.columns * tileSize - GameCanvas.screenWidth;
        }
        if (targetY < 0) {
            targetY = 0;
        }
        if (targetY > GameMap.rows * tileSize - GameCanvas.screenHeight) {
            targetY = GameMap.rows * tileSize - GameCanvas.screenHeight;
        }
        // Runs last, so flagged small maps keep their centered position rather than the clamped
        // one.
        centerIfSmall();
    }

    public static void reset(int x, int y) {
        targetX = 0;
        curX = 0;
        targetY = 0;
        curY = 0;
    }

    /**
     * Auto-follows the player with look-ahead based on facing direction.
     * Skipped while less than 20 tenths of a second have passed since lastMoveTime.
     */
    public final void followTarget() {
        smoothScroll();
        // This frame's move uses the previous target. A new target is chosen below only after 20
        // tenths have passed since lastMoveTime.
        if (System.currentTimeMillis() / 100L - lastMoveTime < 20L) {
            return;
        }

        int playerWorldX = 0;
        // The look-ahead shifts the player point by margin, a tenth of the screen width. With
        // width 240 and facing 0, a player at 200 counts as 224, which gives targetX 104 on a
        // 480-wide map.
        if (GameMidlet.player.facing == 0) {
            playerWorldX = GameMidlet.player.posX * SoftKeyScreen.scale + margin;
        } else {
            playerWorldX = GameMidlet.player.posX * SoftKeyScreen.scale - margin;
        }

        if (playerWorldX > GameCanvas.centerX && playerWorldX < tileSize * GameMap.columns - GameCanvas.centerX) {
            targetX = playerWorldX - GameCanvas.centerX;
        }

        // vertical follow
        if (GameMidlet.player.posY * SoftKeyScreen.scale <= GameMap.rows * tileSize - (GameCanvas.centerY - tileSize)) {
            // Places the player centerY - tileSize pixels above the bottom of the view. With
            // height 320, centerY 160 and 16-pixel tiles, a player at 400 gives 400-176=224.
            targetY = GameMidlet.player.posY * SoftKeyScreen.scale - (GameCanvas.screenHeight - (GameCanvas.centerY - tileSize));
        }

        if (GameMidlet.player.facing == Walker.DIR_RIGHT) {
            if (GameMidlet.player.posX * SoftKeyScreen.scale < GameCanvas.centerX) {
                targetX = 0;
            }
        } else if (GameMidlet.player.posX * SoftKeyScreen.scale > GameMap.columns * tileSize - GameCanvas.centerX) {
            targetX = GameMap.columns * tileSize - GameCanvas.screenWidth;
        }

        centerIfSmall();
    }

    /**
     * Centers the camera on flagged maps that are smaller than the screen.
     */
    private static void centerIfSmall() {
        // The range check keeps an unknown mapId from indexing outside mapFlags. Setting the
        // current and target values together skips the easing.
        if (GameMap.mapId >= 0 && GameMap.mapId < GameMap.mapFlags.length && GameMap.mapFlags[GameMap.mapId] == -1) {
            if (GameCanvas.screenHeight > GameMap.rows * tileSize) {
                curY = targetY = -(GameCanvas.screenHeight - GameMap.rows * tileSize) / 2;
            }
            if (GameCanvas.screenWidth > GameMap.columns * tileSize) {
                curX = targetX = -(GameCanvas.screenWidth - GameMap.columns * tileSize) / 2;
            }
        }
    }
}
