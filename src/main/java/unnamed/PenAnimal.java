/*
 * Farm pen animal placed in a row by kind and counted in shared static totals, which wanders
 * around a fixed anchor and eats from the trough matching its kind.
 */
package unnamed;

final class PenAnimal extends FarmAnimal {

    public static Point anchor = new Point(400, 230);
    public static int collectable;
    public static int cowCount;
    public static int pigCount;
    public static int totalCount;

    PenAnimal(int index, byte kind) {
        // Cows (kind 51) line up at anchor.y+30 and others at anchor.y+80, 40 apart by the count
        // so far: the third cow starts at 480,260.
        super(anchor.x + (kind == 51 ? cowCount : pigCount) * 40, anchor.y + (kind == 51 ? 30 : 80), index, kind);
        if (kind == 51) {
            ++cowCount;
        } else {
            ++pigCount;
        }
        ++totalCount;
        // Starts with its own position as target, so it stays put until chooseTarget.
        this.target = new Triple(this.posX, this.posY);
    }

    public final void chooseTarget() {
        // New goal lies from anchor.x-60 and anchor.y+20 plus random offsets below 120 and 80,
        // with a wait of 30 plus a random amount below 60.
        this.setTarget(new Triple(anchor.x - 60 + GameUtil.randomBelow(120), anchor.y + 20 + GameUtil.randomBelow(80)));
        this.delay = 30 + GameUtil.randomBelow(60);
    }

    public final void act() {
        // Trough number is kind minus 50, so a cow uses trough 1.
        this.eatFromTrough(this.kind - 50);
    }
}
