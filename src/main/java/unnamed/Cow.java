package unnamed;

final class Cow extends FarmAnimal {

    public static Point anchor = new Point(400, 230);
    public static int collectable;
    public static int countX;
    public static int countW;
    public static int countT;

    Cow(int index, byte kind) {
        super(anchor.x + (kind == 51 ? countX : countW) * 40, anchor.y + (kind == 51 ? 30 : 80), index, kind);
        if (kind == 51) {
            ++countX;
        } else {
            ++countW;
        }
        ++countT;
        this.target = new Triple(this.posX, this.posY);
    }

    public final void chooseTarget() {
        this.setTarget(new Triple(anchor.x - 60 + GameUtil.randomBelow(120), anchor.y + 20 + GameUtil.randomBelow(80)));
        this.delay = 30 + GameUtil.randomBelow(60);
    }

    public final void act() {
        this.eatFromTrough(this.kind - 50);
    }
}
