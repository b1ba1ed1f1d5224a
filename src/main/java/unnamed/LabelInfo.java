package unnamed;

public final class LabelInfo {
    public int priceXu;
    public int priceLuong;
    public String label;
}
