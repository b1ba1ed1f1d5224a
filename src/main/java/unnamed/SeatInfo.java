package unnamed;

public final class SeatInfo {
    public short itemId;
    public byte wear;
    public String label;

    public SeatInfo() {}

    public SeatInfo(short itemId) {
        this.itemId = itemId;
    }
}
