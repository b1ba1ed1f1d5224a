package unnamed;

public final class SeatInfo {
    public short level;
    public byte role;
    public String label;

    public SeatInfo() {}

    public SeatInfo(short level) {
        this.level = level;
    }
}
