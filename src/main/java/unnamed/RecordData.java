package unnamed;

import java.util.Vector;

public final class RecordData {

    public byte category;
    public String title;
    public short currentLevel;
    public short rating;
    public short capacity;
    public short duration;
    public short rewardAmount;
    public short maxLevel;
    public int amount;
    public Vector entries;
    public String detail;
}
