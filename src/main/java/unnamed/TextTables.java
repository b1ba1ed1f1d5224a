/*
 * Holds the game's fixed Vietnamese labels as static string arrays that other code reads by index.
 * The order within each array is what callers rely on, so inserting an entry shifts the meaning of
 * every later index.
 */
package unnamed;

public final class TextTables {

    public static final String[] resourceDirs = {"", "/x2"};
    /**
     * Each stat label ends in a colon and a space, so the value can be appended straight after it.
     */
    public static final String[] statLabels = {"Cấp: ", "Sức khỏe: ", "Vui vẻ: ", "Quyến rũ: ", "Trí tuệ: ", "Sức mạnh: "};
    public static final String[] farmItemNames = {"Phân bón", "Thuốc trừ sâu", "Thuốc diệt cỏ", "Thuốc bổ", "Thuốc tiêu chảy", "Thuốc cúm", "gà", "bò", "heo", "chó"};
    public static final String[] placeNames = {"Nhà riêng", "Khu 1", "Khu 2", "Khu 3", "Khu 4", "Khu 5", "Nông trại"};
    public static final String[] headerLabels = {"Thắng", "Thua", "Điểm"};
    public static final String[] gameNames = {"Tiến lên", "Phỏm", "Cờ caro", "Gomoku"};
    public static final String[] feedPrompts = {"Cho bò ăn", "Cho heo ăn", "Cho chó ăn"};
    public static final String[] emotionNames = {"Vui", "Buồn", "Giận", "Ngạc nhiên"};
    /** The room side: the table settings 0-2, an item's name label 3, the room list's groups 4 + category. */
    public static final String[] roomNames = {"Đặt cược", "Đặt mật khẩu", "Bỏ mật khẩu", "Tên", "Bình dân", "Cao cấp"};
}
