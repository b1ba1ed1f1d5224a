package unnamed;

public final class ByteBlock
{
    public byte slotA;
    public byte slotB;
    public byte slotC;
    public byte slotD;
    public byte slotE;
    public byte slotF;
    public byte slotG;
}
