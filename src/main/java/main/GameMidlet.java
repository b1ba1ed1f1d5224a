/*
 * Boots the game as a MIDlet and holds the process-wide state that other code reaches through
 * static fields: the running instance, player, stats, inventory and the server address table.
 * startApp does its work once per process. It reads the server address and the Provider property,
 * builds the player, stats and canvas, and shows the canvas. It then wires the server connection
 * to the message dispatcher and starts the canvas thread last. The static helpers hand URLs, text
 * and SMS addresses to the platform.
 */
package main;

import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.PlayerStats;
import unnamed.Callback;
import unnamed.SoftKeyScreen;
import unnamed.SettingsScreen;
import unnamed.MessageDispatcher;
import unnamed.PlayerCharacter;
import unnamed.ServerConnection;
import unnamed.SplashScreen;

public final class GameMidlet extends MIDlet {

    public static GameMidlet instance;
    public static PlayerCharacter player;
    public static PlayerStats stats;
    public static int state = 8;
    public static Vector inventory;
    public static Object pendingSelection;
    public static String provider = "";
    /**
     * One host per inner array, with serverPorts matching it index for index; readServerAddress
     * fills both as one-by-one tables.
     */
    public static String[][] serverHosts;
    public static int[][] serverPorts;

    protected final void startApp() {
        // startApp can be called again after pauseApp; this guard keeps a second call from
        // building a second player, canvas and listener.
        if (instance != null) {
            return;
        }
        instance = this;
        SoftKeyScreen.scale = 1;
        readServerAddress();
        String value = getAppProperty("Provider");
        if (value != null) {
            provider = value;
        }
        player = new PlayerCharacter();
        stats = new PlayerStats();
        GameCanvas canvas = new GameCanvas();
        SettingsScreen.getInstance(); // the saved settings (touch pad, Wifi), read once the canvas has its fonts
        canvas.refreshLayout(); // and the pad laid out from them
        Display.getDisplay(this).setCurrent(canvas);
        new SplashScreen().enterFullScreen();
        ServerConnection.getInstance().setListener(MessageDispatcher.getInstance());
        canvas.startThread();
    }

    private void readServerAddress() {
        String host = setting("Server-Host");
        String port = setting("Server-Port");
        if (host == null) {
            host = "localhost";
        }
        // Default used when Server-Port is absent, blank or not a number: " 19002 " trims to
        // 19002, while "abc" keeps 19001.
        int portNumber = 19001;
        if (port != null) {
            try {
                portNumber = Integer.parseInt(port.trim());
            } catch (NumberFormatException e) {
            }
        }
        serverHosts = new String[][] {{host.trim()}};
        serverPorts = new int[][] {{portNumber}};
    }

    /**
     * Tries the application property, then the system property of the same name; null or
     * all-whitespace counts as unset, so the result is either null or a non-blank value, left
     * untrimmed.
     */
    private String setting(String name) {
        String value = getAppProperty(name);
        if (value == null || value.trim().length() == 0) {
            value = System.getProperty(name);
        }
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        return value;
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public static void openUrl(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as openUrl, but when the platform refuses it the text is shown as an in-game
     * message instead of a printed stack trace.
     */
    public static void handleText(String text) {
        try {
            instance.platformRequest(text);
        } catch (Exception e) {
            GameCanvas.showMessage(text);
        }
    }

    public static void showPrompt(String text, String number, Callback onSent, Callback onFail) {
        sendSms(text, number.startsWith("sms://") ? number : "sms://" + number, onSent, onFail);
    }

    /** This build carries no messaging API, so an SMS is never handed over: the failure callback always runs. */
    public static void sendSms(final String text, final String address, final Callback onSent, final Callback onFail) {
        // The connection attempt runs off the caller's thread, and onFail runs on this worker
        // thread once the open-and-close attempt ends, whether it opened or threw.
        new Thread() {
            public void run() {
                try {
                    Connection connection = Connector.open(address);
                    connection.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (onFail != null) {
                    onFail.run();
                }
            }
        }.start();
    }
}
