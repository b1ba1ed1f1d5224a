package unnamed;

public final class PlayerData {
    public byte type;
    public byte suit;
    public byte value;
    public boolean faceUp;
    public boolean selected;
    public int score;
    public String label;
}
