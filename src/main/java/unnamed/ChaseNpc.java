package unnamed;

import main.GameMidlet;

final class ChaseNpc extends Projectile {

    public static boolean active;
    public static int counter;
    public static boolean warned;
    public static int count;

    ChaseNpc(int index) {
        super(SeekingActor.anchor.x + 40 + count * 20, SeekingActor.anchor.y + 40, index, (byte) 53);
        ++count;
        this.target = new Triple(this.posX, this.posY);
    }

    public final void onFrame() {
        if (counter > 0) {
            // chase the thief
            this.setTarget(new Triple(GameMidlet.player.posX, GameMidlet.player.posY));
        } else {
            this.initTarget();
            this.delay = 20 + GameUtil.randomBelow(40);
        }
    }

    public final void onIdle() {
        if (active && !warned && GameMidlet.player.id != FarmScreen.currentFarmId) {
            // the dog wakes up: steals are held back until the player leaves
            warned = true;
            counter = 200;
            this.delay = 0;
        }

        if (counter > 0 && --counter == 0) {
            active = false;
        }

        this.eatFromTrough(3); // the dog's bowl
    }
}
