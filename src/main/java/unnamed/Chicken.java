/*
 * Farm chicken that walks to thrown grain and eats it. chooseTarget heads for the first grain that
 * has landed, or else wanders inside a 96 by 48 area below the anchor after a 20 to 59 tick pause.
 * act eats grain within 8 pixels, removing it from the food queue and the map effects and
 * reporting feed item 0 for this chicken.
 */
package unnamed;

final class Chicken extends FarmAnimal {

    public static Point anchor = new Point(420, 100);
    public static int collectable;
    public static int count;
    public static int livestockIndex;

    Chicken(int index) {
        // Chickens line up 12 pixels apart by the shared count: with anchor x 420, the first
        // stands at 396 and the third (count 2) at 420.
        super(anchor.x - 24 + count * 12, anchor.y + 24, index, (byte) 50);
        ++count;
        this.target = new Triple(this.posX, this.posY);
    }

    public final void chooseTarget() {
        FloatingEffect grain = this.findGrain();
        if (grain != null) {
            this.setTarget(new Triple(grain.posX, grain.posY));
        } else {
            this.setTarget(new Triple(anchor.x - 48 + GameUtil.randomBelow(96), anchor.y + GameUtil.randomBelow(48)));
            this.delay = 20 + GameUtil.randomBelow(40);
        }
    }

    public final void act() {
        FloatingEffect grain = this.findGrain();
        if (grain != null && GameUtil.distance(this.posX, this.posY, grain.posX, grain.posY) < 8) {
            FarmScreen.foodQueue.removeElement(grain);
            GameMap.effects.removeElement(grain);
            this.hungry = false;
            FarmScreen.feedItem(0, this.id);
        }
    }

    // the first thrown grain that has reached the ground
    private FloatingEffect findGrain() {
        for (int i = 0; i < FarmScreen.foodQueue.size(); ++i) {
            FloatingEffect grain = (FloatingEffect) FarmScreen.foodQueue.elementAt(i);
            if (grain.posY >= grain.lifetime) {
                return grain;
            }
        }
        return null;
    }
}
