package unnamed;

public final class BitmapButton {

    // unread events and messages, counted while their screen is not shown
    public static int playClick;
}
