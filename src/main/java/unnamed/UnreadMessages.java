package unnamed;

/**
 * This is only a static counter. WorldScreen.askFriend raises it while the messages screen is not
 * current.
 */
public final class UnreadMessages {

    // unread events and messages, counted while their screen is not shown
    public static int count;
}
