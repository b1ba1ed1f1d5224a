/*
 * Plain record of one reward: its type, an item id, duration text and three amounts.
 */
package unnamed;

public final class RewardEntry {
    public byte type;
    public short itemId;
    public String durationText;
    public int money;
    public int experience;
    public int points;
}
