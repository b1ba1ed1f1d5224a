package unnamed;

public final class LabelInfo {
    public int startX;
    public int startY;
    public String label;
}
