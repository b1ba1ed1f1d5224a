/*
 * Simulates and draws a fishing line cast by a player character as a chain of segment points.
 * attach picks a cast direction from the tiles beside the host and takes two rod-tip anchors from
 * the host's animation. The throw timer then swaps rod poses until launch stacks every segment on
 * the rod tip. Each update pulls segments toward gapWidth spacing in two passes and drops the tail
 * in an arc. It marks the line as in water once nothing moves, then runs the catch, ripple and
 * wander logic and mirrors body into screenBody by dir. paint draws ripples, line, bobber and
 * catch from screenBody only.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class FishingLine {

    /**
     * Segment spacing that launch restores; the first update in water swaps it for 7 while
     * gapWidth still equals this value.
     */
    private static int defaultGap = 11;
    public int dir = 1;
    public byte segmentCount = 15;
    public PlayerCharacter host;
    Triple[] body;
    Triple[] screenBody;
    private Triple[] anchors;
    private int launches = 0;
    /**
     * Target distance between neighbouring segments: 11 in flight, 7 in water, one less every
     * sixth frame down to 4 while hooked, and 2 once reeled in.
     */
    int gapWidth;
    /**
     * Vertical step of the airborne tail; reset makes it negative and each step adds one, so the
     * tail rises then falls, e.g. -10, -9, ... 0, 1.
     */
    private int yVelocity;
    /**
     * Either 0 or 1 and used as a number: while 1, the last segment is left out of the forward
     * pull (unless reeled in) and the last line piece is not drawn.
     */
    int inWater;
    /**
     * -1 when no throw runs; attach sets 0 and update counts it up until launch.
     */
    int throwTimer;
    private int rippleMax;
    /**
     * A value above 0 enables the wiggle once settled and is the item id drawn over the host when
     * reeled in.
     */
    int catchId;
    private int lastY;
    private int wanderTimer;
    boolean hooked;
    boolean reeledIn;
    boolean pendingReset;
    private boolean settled;
    private Triple[] ripples;
    /**
     * Its third field is a state flag: -1 means the wander points must be re-seeded from the tail,
     * 0 wandering, -2 settled after reel-in.
     */
    private Triple headPoint;
    private Triple targetPoint;
    private Triple restPoint;
    /**
     * Indexed by GameMap.paletteIndex, which therefore must be 0 or 1.
     */
    private static int[] rippleColors = new int[]{12577266, 10341591};
    private int wiggleTick = 0;
    private int wiggleCount = 0;
    private int blinkTick = 0;

    public FishingLine() {
        gapWidth = defaultGap;
        yVelocity = -8;
        inWater = 0;
        throwTimer = -1;
        rippleMax = 25;
        catchId = -1;
        lastY = -1;
        hooked = false;
        reeledIn = false;
        pendingReset = false;
        settled = false;
        // Every segment array below is sized from this count and loops index by it, so it must
        // stay equal to their lengths.
        segmentCount = (byte)(15 + GameUtil.randomBelow(5));
        ripples = new Triple[2];

        for(int i = 0; i < ripples.length; ++i) {
            // Ripples start unplaced (x -10) with sizes 0 and 15, so the two rings grow out of
            // step.
            ripples[i] = new Triple(-10, 0, i * 15);
        }

        anchors = new Triple[2];
        anchors[0] = new Triple();
        anchors[1] = new Triple();
        body = new Triple[segmentCount];
        screenBody = new Triple[segmentCount];

        for(int i = 0; i < segmentCount; ++i) {
            body[i] = new Triple();
            screenBody[i] = new Triple();
        }

        headPoint = new Triple(0, 0, -1);
        targetPoint = new Triple(0, 0, -1);
        restPoint = new Triple();
    }

    public final void reset() {
        launches = 0;
        inWater = 0;
        yVelocity = -(10 + GameUtil.randomBelow(4));
        throwTimer = -1;
        hooked = false;
        reeledIn = false;
        lastY = -1;
        settled = false;
    }

    public final void attach(PlayerCharacter hostPlayer) {
        host = hostPlayer;
        // The tile after the one 10 px above the host (tx + 1) decides whether the line is cast to
        // the right.
        int tx = GameMap.tileIndexAt(hostPlayer.posX, hostPlayer.posY - 10);

        if (GameMap.tiles[tx + 1] == 13
                || GameMap.tiles[tx + 1] == 16
                || GameMap.tiles[tx + 1] == 100) {
            dir = 1;
        } else {
            // Otherwise the tile one scaled tile width to the left is checked; the local player
            // casts left even when it does not match.
            tx = GameMap.tileIndexAt(hostPlayer.posX - GameMap.tileSize * SoftKeyScreen.scale, hostPlayer.posY - 10);

            if (hostPlayer.id == GameMidlet.player.id
                    || GameMap.tiles[tx + 1] == 15
                    || GameMap.tiles[tx + 1] == 18
                    || GameMap.tiles[tx + 1] == 101) {
                dir = -1;
            } else {
                // No castable tile for a remote host: the session is dropped, the host respawned,
                // and nothing is reset.
                WorldScreen.fishingSessions.removeElement(this);
                GameMap.respawn(hostPlayer);
                return;
            }
        }

        reset();
        throwTimer = 0;
        catchId = 0;
        RenderableItem visual;
        // Item 70's sprite is swapped for its animation when it has one; the cast below needs a
        // SpriteAnimation.
        if ((visual = ImageCache.findSprite(hostPlayer.items, 70)).animationId >= 0) {
            visual = ImageCache.getAnimation(visual.animationId);
        }

        SpriteAnimation anim = (SpriteAnimation) visual;
        ImageRegion leftEffect = ImageCache.regions[anim.frameIndices[3]];
        ImageRegion rightEffect = ImageCache.regions[anim.frameIndices[14]];
        int startX = hostPlayer.posX;
        int startY = hostPlayer.posY + hostPlayer.jumpOffset;
        // anchors[0] is the rod tip in animation frame 3 and anchors[1] in frame 14; at scale 2
        // each y is raised 5 px, at scale 1 not at all.
        anchors[0].first = startX + (anim.offsetX[3] * SoftKeyScreen.scale) + (leftEffect.x * SoftKeyScreen.scale);
        anchors[0].second = startY + (anim.offsetY[3] * SoftKeyScreen.scale) - (5 * (SoftKeyScreen.scale - 1));
        anchors[1].first = startX + (anim.offsetX[14] * SoftKeyScreen.scale) + (rightEffect.x * SoftKeyScreen.scale);
        anchors[1].second = startY + (anim.offsetY[14] * SoftKeyScreen.scale) - (5 * (SoftKeyScreen.scale - 1));
        headPoint.third = -1;
        if (hostPlayer.id == GameMidlet.player.id) {
            WorldScreen.getInstance();
            WorldScreen.performAction((byte) 13);
        }

    }

    public final void launch() {
        ++launches;
        gapWidth = defaultGap;

        // Segments start stacked on anchors[1], so the following updates pull them apart.
        for (int i = 0; i < segmentCount; ++i) {
            body[i].first = anchors[1].first;
            body[i].second = anchors[1].second;
        }

    }

    public final void setRodPose(int anchorIndex) {
        // Pins the rod end of the line to the chosen anchor and shows the matching host frame:
        // anchor 1 with frame 13, anchor 0 with frame 2.
        body[0].first = anchors[anchorIndex].first;
        body[0].second = anchors[anchorIndex].second;
        if (anchorIndex == 1) {
            host.animFrame = 13;
        } else {
            host.animFrame = 2;
        }

    }

    public final void update() {
        if (host == null) {
            return;
        }
        // Local player with a catch: every fourth frame the tail follows the fishing screen's rod
        // x minus power/10, and its y jitters around the first captured lastY.
        if (host.id == GameMidlet.player.id
           && hooked 
           && !reeledIn 
           && GameCanvas.frameCounter % 4 == 2) {
            Triple tail = body[segmentCount - 1];
            int rodX = FishingScreen.getInstance().rodX;
            tail.first = rodX - FishingScreen.getInstance().power / 10;
            if (lastY == -1) {
                lastY = body[segmentCount - 1].second;
            }

            body[segmentCount - 1].second = lastY + 3 - GameUtil.randomBelow(6);
        }

        if (launches != 0) {
            if (inWater == 1) {
                // Inner segments sag 6 px per update and the pulls below lift them back, so the
                // line hangs in a curve.
                for (int i = 1; i < segmentCount - 2; ++i) {
                    body[i].second += 6;
                }

                if (settled && catchId > 0) {
                    ++wiggleTick;
                    if (wiggleTick < 2) {
                        for (int i = 1; i < segmentCount; ++i) {
                            body[i].first -= 6;
                        }
                    } else if (wiggleTick > 4 && wiggleTick < 8) {
                        for (int i = 1; i < segmentCount; ++i) {
                            body[i].first += 6;
                        }
                    } else if (wiggleTick > 14) {
                        --wiggleCount;
                        if (wiggleCount < 0) {
                            wiggleTick = 0;
                            wiggleCount = GameUtil.randomBelow(20);
                        }
                    }
                } else {
                    wiggleCount = GameUtil.randomBelow(20);
                }

                if (gapWidth == defaultGap) {
                    gapWidth = 7;
                }
            }

            int stretched = 0;
            int tailIndex = segmentCount - 1;
            // tailFree is 0 when reeled in, so the forward pull then reaches the last segment even
            // in water.
            int tailFree = 1;
            if (reeledIn) {
                tailFree = 0;
            }

            // pull each segment toward the one before it
            for (int i = 1; i < segmentCount - (inWater * tailFree); ++i) {
                int dist;
                // A segment more than gapWidth + 1 from its predecessor moves by the excess toward
                // it: distance 20 with gapWidth 7 moves it 13 px, leaving it 7 away. The y
                // difference is negated for atan2 and back for dy, and >> 10 removes the
                // fixed-point scale of the cos and sin results.
                if ((dist = GameUtil.distance(body[i].first, body[i].second, body[i - 1].first, body[i - 1].second)) > gapWidth + 1) {
                    stretched = 1;
                    int excess = dist - gapWidth;
                    int angle = GameUtil.atan2(body[i - 1].first - body[i].first, -(body[i - 1].second - body[i].second));
                    int dx = (excess * GameUtil.cos(GameUtil.normalizeAngle(angle))) >> 10;
                    int dy = -(excess * GameUtil.sin(GameUtil.normalizeAngle(angle))) >> 10;
                    body[i].first += dx;
                    body[i].second += dy;
                }
            }

            // While above host feet + 5 the tail moves 10 px right and yVelocity down, and
            // yVelocity grows by one each step.
            if (body[tailIndex].second < host.posY + host.jumpOffset + 5) {
                body[tailIndex].first += 10;
                body[tailIndex].second += yVelocity;
                ++yVelocity;
            }

            if (!reeledIn) {
                // pull each segment toward the one after it
                for (int i = tailIndex - 1; i > 0; --i) {
                    int dist;
                    if ((dist = GameUtil.distance(body[i].first, body[i].second, body[i + 1].first, body[i + 1].second)) > gapWidth + 1) {
                        stretched = 1;
                        int angle = GameUtil.atan2(body[i + 1].first - body[i].first, -(body[i + 1].second - body[i].second));
                        int excess;
                        int dx = ((excess = dist - gapWidth) * GameUtil.cos(GameUtil.normalizeAngle(angle))) >> 10;
                        int dy = -(excess * GameUtil.sin(GameUtil.normalizeAngle(angle))) >> 10;
                        body[i].first += dx;
                        body[i].second += dy;
                    }
                }
            }

            // A full update with no segment moved marks the line as landed; only reset and the
            // constructor set inWater back to 0.
            if (stretched == 0) {
                inWater = 1;
            }
        }

        if (throwTimer != -1) {
            ++throwTimer;
            // Every fourth frame the host toggles frames 2 and 13; after more than 16 updates the
            // next switch to 13 launches the line and ends the throw.
            if (GameCanvas.frameCounter % 4 == 2) {
                if (host.animFrame == 2) {
                    host.animFrame = 13;
                    if (throwTimer > 16) {
                        launch();
                        throwTimer = -1;
                    }
                } else {
                    host.animFrame = 2;
                }
            }
        }
        if (hooked) {
            // While hooked the spacing shrinks one step every sixth frame down to 4, drawing the
            // segments together.
            if (gapWidth > 4 && GameCanvas.frameCounter % 6 == 3) {
                --gapWidth;
            }

            // Hosts other than the local player swap the rod between anchors every sixth frame.
            if (!reeledIn && GameCanvas.frameCounter % 6 == 3 && host != GameMidlet.player) {
                if (host.animFrame == 2) {
                    setRodPose(1);
                } else {
                    setRodPose(0);
                }
            }

            // Once reeled in and tight, spacing drops to 2 and adjacent segments whose x differs
            // by more than 1 are counted; when none do, the line hangs straight, settled becomes
            // true and headPoint.third -2.
            if (reeledIn && gapWidth <= 4) {
                gapWidth = 2;
                int unaligned = 0;
                if (!settled) {
                    for (int i = 0; i < segmentCount - 1; ++i) {
                        Triple segment = body[i];
                        int nextX = body[i + 1].first;
                        if (!(GameUtil.abs(nextX - segment.first) <= 1)) {
                            ++unaligned;
                        }
                    }
                }

                if (unaligned == 0 && !settled) {
                    headPoint.third = -2;
                    settled = true;
                }
            }
        }

        if (pendingReset) {
            // A pending re-attach waits until the host shows a rod frame (2 or 13).
            if (host.animFrame == 2 || host.animFrame == 13) {
                attach(host);
                pendingReset = false;
            }
        }

        if (inWater != 0) {
            for (int i = 0; i < 2; ++i) {
                // A ripple that is unplaced (x -10) or back at size 0 is re-centred on the bobber
                // segment's screen point.
                if (ripples[i].third == 0 || ripples[i].first == -10) {
                    ripples[i].first = screenBody[segmentCount - 2].first;
                    ripples[i].second = screenBody[segmentCount - 2].second;
                }

                if (hooked) {
                    ripples[i].third += 2;
                } else {
                    ++ripples[i].third;
                }

                // Size grows 1 per update, or 2 when hooked, and wraps to 0 past 25, or 35 when
                // hooked.
                if (ripples[i].third > rippleMax + (hooked ? 10 : 0)) {
                    ripples[i].third = 0;
                }
            }
        }

        if (!hooked && !reeledIn && inWater == 1) {
            // First wander update: head, target and rest all take the tail position; since rest
            // equals target, this same update picks the first target and pause.
            if (headPoint.third == -1) {
                Triple head = headPoint;
                Triple target = targetPoint;
                Triple rest = restPoint;
                int tailX = body[segmentCount - 1].first;
                rest.first = tailX;
                target.first = tailX;
                head.first = tailX;
                head = headPoint;
                target = targetPoint;
                rest = restPoint;
                int tailY = body[segmentCount - 1].second;
                rest.second = tailY;
                target.second = tailY;
                head.second = tailY;
                headPoint.third = 0;
                wanderTimer = -1;
            }

            int dx = restPoint.first - targetPoint.first;
            int dy = restPoint.second - targetPoint.second;
            if (wanderTimer > 0) {
                --wanderTimer;
            }

            // After the pause, on odd frames rest steps 1 px per axis toward target and the tail
            // is placed on it.
            if (wanderTimer <= 0 && GameCanvas.frameCounter % 2 == 1) {
                if (GameUtil.abs(dx) > 0) {
                    if (dx > 0) {
                        --restPoint.first;
                    } else {
                        ++restPoint.first;
                    }

                    body[segmentCount - 1].first = restPoint.first;
                }

                if (GameUtil.abs(dy) > 0) {
                    if (dy > 0) {
                        --restPoint.second;
                    } else {
                        ++restPoint.second;
                    }

                    body[segmentCount - 1].second = restPoint.second;
                }
            }

            // dx and dy predate this update's step, so a new target comes the update after rest
            // arrives: a pause of 50 + randomBelow(100) and a point at headPoint x + 10 -
            // randomBelow(20), y + randomBelow(6).
            if (GameUtil.abs(dx) <= 0 && GameUtil.abs(dy) <= 0) {
                wanderTimer = 50 + GameUtil.randomBelow(100);
                targetPoint.first = headPoint.first + 10 - GameUtil.randomBelow(20);
                targetPoint.second = headPoint.second + GameUtil.randomBelow(6);
            }
        }

        // body is simulated as if cast rightward and mirrored by dir around the host: posX 100,
        // scale 1, body x 130 and dir -1 give 70.
        for (int i = 0; i < segmentCount; ++i) {
            int offset = body[i].first - host.posX;
            // The bobber segment's x is only rewritten when more than 1 px off, so it does not
            // flicker by a pixel.
            if (i != segmentCount - 2 || GameUtil.abs(screenBody[i].first - (host.posX * SoftKeyScreen.scale + dir * offset)) > 1) {
                screenBody[i].first = host.posX * SoftKeyScreen.scale + dir * offset;
            }

            screenBody[i].second = body[i].second;
        }

    }

    public final void paint(Graphics graphics) {
        // Nothing is drawn during the throw or while a re-attach is pending; at scale above 1
        // drawing is shifted by host.posY and shifted back at the end.
        if (!pendingReset && throwTimer == -1) {
            if (SoftKeyScreen.scale > 1) {
                graphics.translate(0, host.posY);
            }
            // Ripples show only in the water before reel-in and when the first ripple is inside
            // the camera span; each ring is an ellipse of width size and height size/2 centred on
            // its point.
            if (inWater != 0
                && !reeledIn
                && ripples[0].first > Camera.curX
                && ripples[0].first < Camera.curX + GameCanvas.screenWidth) {
                graphics.setColor(rippleColors[GameMap.paletteIndex]);

                for (int i = 0; i < 2; ++i) {
                    graphics.drawRoundRect(ripples[i].first - (ripples[i].third / 2), ripples[i].second - (ripples[i].third / 4), ripples[i].third, ripples[i].third / 2, ripples[i].third, ripples[i].third);
                }
            }

            graphics.setColor(8685448);
            if ((screenBody[0].first > Camera.curX
                && screenBody[0].first < Camera.curX + GameCanvas.screenWidth)
                || (screenBody[segmentCount - 1].first > Camera.curX
                && screenBody[segmentCount - 1].first < Camera.curX + GameCanvas.screenWidth)) {
                // In water the loop stops one piece earlier, ending the line at the bobber; pieces
                // whose lower end is more than 20 px below host feet are skipped.
                for (int i = 0; i < segmentCount - 1 - inWater; ++i) {
                    if (screenBody[i + 1].second < host.posY + host.jumpOffset + 20) {
                        graphics.drawLine(screenBody[i].first, screenBody[i].second, screenBody[i + 1].first, screenBody[i + 1].second);
                    }
                }

                // Before landing, the tail is drawn as a 2 by 2 dot while above feet + 10.
                if (inWater == 0 && screenBody[segmentCount - 1].second < host.posY + host.jumpOffset + 10) {
                    DrawUtil.fillRect(screenBody[segmentCount - 1].first, screenBody[segmentCount - 1].second, 2, 2, 0, graphics);
                }

                // Anchor 3 is HCENTER | VCENTER, centring the bobber on segment segmentCount - 2.
                graphics.drawImage(FishingScreen.getInstance().bobberImage, screenBody[segmentCount - 2].first, screenBody[segmentCount - 2].second, 3);
                if (reeledIn && catchId > 0) {
                    // blinkTick cycles 0 to 5, so the catch sprite shows frame 0 for three paints
                    // and frame 1 for three.
                    ++blinkTick;
                    if (blinkTick >= 6) {
                        blinkTick = 0;
                    }

                    FishingScreen.getInstance().catchSprite.drawFrame(0 + blinkTick / 3, screenBody[segmentCount - 2].first + 2, screenBody[segmentCount - 2].second + 4, 0, 24, graphics);
                    RenderableItem grabbed;
                    // The caught item blinks above the host, drawn only when frameCounter % 10 is
                    // 6 to 9.
                    if (GameCanvas.frameCounter % 10 > 5 && (grabbed = ImageCache.getItem(catchId)) != null) {
                        grabbed.drawSprite(graphics, host.posX * SoftKeyScreen.scale, host.posY - 55 * SoftKeyScreen.scale, 3);
                    }
                }
            }

            if (SoftKeyScreen.scale > 1) {
                graphics.translate(0, -host.posY);
            }
        }
    }
}
