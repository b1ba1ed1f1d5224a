package unnamed;

public final class ByteBlock
{
    public byte health;
    public byte happiness;
    public byte intellect;
    public byte strength;
    public byte charm;
    public byte experience;
    public byte level;
}
