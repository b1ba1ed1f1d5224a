package unnamed;

// Connect watchdog: gives up when the socket is still not open after the timeout
final class ConnectWatchdog implements Runnable {

    /**
     * In milliseconds, so 15 seconds.
     */
    private static final long TIMEOUT = 15000L;
    private final ConnectThread thread;

    ConnectWatchdog(ConnectThread thread) {
        this.thread = thread;
    }

    public final void run() {
        try {
            // An interrupt only ends the wait early; the connection check still runs.
            Thread.sleep(TIMEOUT);
        } catch (InterruptedException e) {
        }
        ServerConnection connection = thread.owner;
        // Only a connection that is still connecting is cancelled; an open or closed one is left
        // alone.
        if (connection.connecting) {
            ServerConnection.cancelled = true;
            connection.close();
            if (connection.listener != null) {
                connection.listener.cityList.showConnectError();
            }
        }
    }
}
