package unnamed;

/**
 * Static entry point for the setup done after login.
 */
public final class Bootstrap {

    // after login and on entering the hub: the world handler takes the messages that are not global
    public static void init() {
        WorldPacketHandler.install();
    }
}
