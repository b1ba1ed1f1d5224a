/*
 * Holds one table's summary: its number, players, seats, lock, play state and stake.
 */
package unnamed;

public final class TableInfo {
    public byte number;
    public byte playerCount;
    public byte seatCount;
    public boolean locked;
    public boolean playing;
    public int stake;
    public String stakeText;
}
