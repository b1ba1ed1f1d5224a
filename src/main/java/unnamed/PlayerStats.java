/*
 * Plain holder for a player's stat values, each kept as a signed byte.
 */
package unnamed;

public final class PlayerStats
{
    public byte health;
    public byte happiness;
    public byte intelligence;
    public byte strength;
    public byte charm;
    public byte levelPercent;
    public byte level;
}
