/*
 * A farm dog that wanders near the chicken anchor and chases the local player while it is awake.
 * act wakes it once when alarmed on a farm that isn't the player's own, starting a 200-tick chase.
 * While chase ticks remain, chooseTarget heads for the player; otherwise it picks a random spot
 * and waits 20 ticks plus a random amount. The static flags and counters are shared by all dogs.
 */
package unnamed;

import main.GameMidlet;

final class GuardDog extends FarmAnimal {

    public static boolean alarmed;
    public static int chaseTicks;
    public static boolean awake;
    public static int count;

    GuardDog(int index) {
        super(Chicken.anchor.x + 40 + count * 20, Chicken.anchor.y + 40, index, (byte) 53);
        ++count;
        this.target = new Triple(this.posX, this.posY);
    }

    public final void chooseTarget() {
        if (chaseTicks > 0) {
            // chase the thief
            this.setTarget(new Triple(GameMidlet.player.posX, GameMidlet.player.posY));
        } else {
            this.pickRandomTarget();
            this.delay = 20 + GameUtil.randomBelow(40);
        }
    }

    public final void act() {
        if (alarmed && !awake && GameMidlet.player.id != FarmScreen.currentFarmId) {
            // the dog wakes up: steals are held back until the player leaves
            awake = true;
            chaseTicks = 200;
            this.delay = 0;
        }

        // The last chase tick clears alarmed, but awake stays set here, so the dog wakes only
        // once.
        if (chaseTicks > 0 && --chaseTicks == 0) {
            alarmed = false;
        }

        this.eatFromTrough(3); // the dog's bowl
    }
}
