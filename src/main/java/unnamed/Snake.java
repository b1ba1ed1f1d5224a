package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class Snake {

    private static int defaultGap = 11;
    public int dir = 1;
    public byte segmentCount = 15;
    public PlayerCharacter host;
    Triple[] body;
    Triple[] smoothBody;
    private Triple[] anchors;
    private int frameCount = 0;
    int gapWidth;
    private int yVelocity;
    int state2;
    int throwTimer;
    private int flapLimit;
    int grabIndex;
    private int lastY;
    private int wanderTimer;
    boolean boosting;
    boolean stuck;
    boolean pendingReset;
    private boolean settled;
    private Triple[] bubbles;
    private Triple headPoint;
    private Triple targetPoint;
    private Triple restPoint;
    private static int[] palette = new int[]{12577266, 10341591};
    private int wiggleTick = 0;
    private int wiggleCount = 0;
    private int blinkTick = 0;

    public Snake() {
        gapWidth = defaultGap;
        yVelocity = -8;
        state2 = 0;
        throwTimer = -1;
        flapLimit = 25;
        grabIndex = -1;
        lastY = -1;
        boosting = false;
        stuck = false;
        pendingReset = false;
        settled = false;
        segmentCount = (byte)(15 + GameUtil.randomBelow(5));
        bubbles = new Triple[2];

        for(int i = 0; i < bubbles.length; ++i) {
            bubbles[i] = new Triple(-10, 0, i * 15);
        }

        anchors = new Triple[2];
        anchors[0] = new Triple();
        anchors[1] = new Triple();
        body = new Triple[segmentCount];
        smoothBody = new Triple[segmentCount];

        for(int i = 0; i < segmentCount; ++i) {
            body[i] = new Triple();
            smoothBody[i] = new Triple();
        }

        headPoint = new Triple(0, 0, -1);
        targetPoint = new Triple(0, 0, -1);
        restPoint = new Triple();
    }

    public final void updateEffect() {
        frameCount = 0;
        state2 = 0;
        yVelocity = -(10 + GameUtil.randomBelow(4));
        throwTimer = -1;
        boosting = false;
        stuck = false;
        lastY = -1;
        settled = false;
    }

    public final void attach(PlayerCharacter hostPlayer) {
        host = hostPlayer;
        int tx = GameMap.tileIndexAt(hostPlayer.posX, hostPlayer.posY - 10);

        if (GameMap.tiles[tx + 1] == 13
                || GameMap.tiles[tx + 1] == 16
                || GameMap.tiles[tx + 1] == 100) {
            dir = 1;
        } else {
            tx = GameMap.tileIndexAt(hostPlayer.posX - GameMap.tileSize * SoftKeyScreen.scale, hostPlayer.posY - 10);

            if (hostPlayer.id == GameMidlet.player.id
                    || GameMap.tiles[tx + 1] == 15
                    || GameMap.tiles[tx + 1] == 18
                    || GameMap.tiles[tx + 1] == 101) {
                dir = -1;
            } else {
                WorldScreen.fishingSessions.removeElement(this);
                GameMap.respawn(hostPlayer);
                return;
            }
        }

        updateEffect();
        throwTimer = 0;
        grabIndex = 0;
        RenderableItem visual;
        if ((visual = ImageCache.findSprite(hostPlayer.items, 70)).animationId >= 0) {
            visual = ImageCache.getAnimation(visual.animationId);
        }

        SpriteAnimation anim = (SpriteAnimation) visual;
        ImageRegion leftEffect = ImageCache.regions[anim.frameIndices[3]];
        ImageRegion rightEffect = ImageCache.regions[anim.frameIndices[14]];
        int startX = hostPlayer.posX;
        int startY = hostPlayer.posY + hostPlayer.jumpOffset;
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

    public final void getId() {
        ++frameCount;
        gapWidth = defaultGap;

        for (int i = 0; i < segmentCount; ++i) {
            body[i].first = anchors[1].first;
            body[i].second = anchors[1].second;
        }

    }

    public final void setId(int anchorIndex) {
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
        if (host.id == GameMidlet.player.id
           && boosting 
           && !stuck 
           && GameCanvas.frameCounter % 4 == 2) {
            Triple tail = body[segmentCount - 1];
            int hudX = FishingScreen.getInstance().rodX;
            tail.first = hudX - FishingScreen.getInstance().power / 10;
            if (lastY == -1) {
                lastY = body[segmentCount - 1].second;
            }

            body[segmentCount - 1].second = lastY + 3 - GameUtil.randomBelow(6);
        }

        if (frameCount != 0) {
            if (state2 == 1) {
                for (int i = 1; i < segmentCount - 2; ++i) {
                    body[i].second += 6;
                }

                if (settled && grabIndex > 0) {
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
            int tailFree = 1;
            if (stuck) {
                tailFree = 0;
            }

            // pull each segment toward the one before it
            for (int i = 1; i < segmentCount - (state2 * tailFree); ++i) {
                int dist;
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

            if (body[tailIndex].second < host.posY + host.jumpOffset + 5) {
                body[tailIndex].first += 10;
                body[tailIndex].second += yVelocity;
                ++yVelocity;
            }

            if (!stuck) {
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

            if (stretched == 0) {
                state2 = 1;
            }
        }

        if (throwTimer != -1) {
            ++throwTimer;
            if (GameCanvas.frameCounter % 4 == 2) {
                if (host.animFrame == 2) {
                    host.animFrame = 13;
                    if (throwTimer > 16) {
                        getId();
                        throwTimer = -1;
                    }
                } else {
                    host.animFrame = 2;
                }
            }
        }
        if (boosting) {
            if (gapWidth > 4 && GameCanvas.frameCounter % 6 == 3) {
                --gapWidth;
            }

            if (!stuck && GameCanvas.frameCounter % 6 == 3 && host != GameMidlet.player) {
                if (host.animFrame == 2) {
                    setId(1);
                } else {
                    setId(0);
                }
            }

            if (stuck && gapWidth <= 4) {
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
            if (host.animFrame == 2 || host.animFrame == 13) {
                attach(host);
                pendingReset = false;
            }
        }

        if (state2 != 0) {
            for (int i = 0; i < 2; ++i) {
                if (bubbles[i].third == 0 || bubbles[i].first == -10) {
                    bubbles[i].first = smoothBody[segmentCount - 2].first;
                    bubbles[i].second = smoothBody[segmentCount - 2].second;
                }

                if (boosting) {
                    bubbles[i].third += 2;
                } else {
                    ++bubbles[i].third;
                }

                if (bubbles[i].third > flapLimit + (boosting ? 10 : 0)) {
                    bubbles[i].third = 0;
                }
            }
        }

        if (!boosting && !stuck && state2 == 1) {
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

            if (GameUtil.abs(dx) <= 0 && GameUtil.abs(dy) <= 0) {
                wanderTimer = 50 + GameUtil.randomBelow(100);
                targetPoint.first = headPoint.first + 10 - GameUtil.randomBelow(20);
                targetPoint.second = headPoint.second + GameUtil.randomBelow(6);
            }
        }

        for (int i = 0; i < segmentCount; ++i) {
            int offset = body[i].first - host.posX;
            if (i != segmentCount - 2 || GameUtil.abs(smoothBody[i].first - (host.posX * SoftKeyScreen.scale + dir * offset)) > 1) {
                smoothBody[i].first = host.posX * SoftKeyScreen.scale + dir * offset;
            }

            smoothBody[i].second = body[i].second;
        }

    }

    public final void paint(Graphics graphics) {
        if (!pendingReset && throwTimer == -1) {
            if (SoftKeyScreen.scale > 1) {
                graphics.translate(0, host.posY);
            }
            if (state2 != 0
                && !stuck
                && bubbles[0].first > Camera.curX
                && bubbles[0].first < Camera.curX + GameCanvas.screenWidth) {
                graphics.setColor(palette[GameMap.paletteIndex]);

                for (int i = 0; i < 2; ++i) {
                    graphics.drawRoundRect(bubbles[i].first - (bubbles[i].third / 2), bubbles[i].second - (bubbles[i].third / 4), bubbles[i].third, bubbles[i].third / 2, bubbles[i].third, bubbles[i].third);
                }
            }

            graphics.setColor(8685448);
            if ((smoothBody[0].first > Camera.curX
                && smoothBody[0].first < Camera.curX + GameCanvas.screenWidth)
                || (smoothBody[segmentCount - 1].first > Camera.curX
                && smoothBody[segmentCount - 1].first < Camera.curX + GameCanvas.screenWidth)) {
                for (int i = 0; i < segmentCount - 1 - state2; ++i) {
                    if (smoothBody[i + 1].second < host.posY + host.jumpOffset + 20) {
                        graphics.drawLine(smoothBody[i].first, smoothBody[i].second, smoothBody[i + 1].first, smoothBody[i + 1].second);
                    }
                }

                if (state2 == 0 && smoothBody[segmentCount - 1].second < host.posY + host.jumpOffset + 10) {
                    DrawUtil.fillRect(smoothBody[segmentCount - 1].first, smoothBody[segmentCount - 1].second, 2, 2, 0, graphics);
                }

                graphics.drawImage(FishingScreen.getInstance().bobberImage, smoothBody[segmentCount - 2].first, smoothBody[segmentCount - 2].second, 3);
                if (stuck && grabIndex > 0) {
                    ++blinkTick;
                    if (blinkTick >= 6) {
                        blinkTick = 0;
                    }

                    FishingScreen.getInstance().catchSprite.drawFrame(0 + blinkTick / 3, smoothBody[segmentCount - 2].first + 2, smoothBody[segmentCount - 2].second + 4, 0, 24, graphics);
                    RenderableItem grabbed;
                    if (GameCanvas.frameCounter % 10 > 5 && (grabbed = ImageCache.getItem(grabIndex)) != null) {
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
