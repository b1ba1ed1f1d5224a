/*
 * Opens a socket to the stored URL on a lowered-priority thread, then starts separate receiver and
 * writer threads over its input and output streams and queues an opening packet. A watchdog thread
 * starts before the attempt. On failure it waits half a second and, unless the shared cancelled
 * flag got set, closes the connection and shows a connect error.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class ConnectThread implements Runnable {

	private final String url;
	final ServerConnection owner;

	ConnectThread(ServerConnection owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public final void run() 
	{
		// Cleared before the watchdog starts, so only a cancel raised during this attempt stops
		// the error report below.
		ServerConnection.cancelled = false;
		new Thread(new ConnectWatchdog(this)).start();
		owner.connecting = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		owner.connected = true;
		try 
		{
			ServerConnection.setSocket(owner, (SocketConnection) Connector.open(url));
			ServerConnection.setOutputStream(owner, ServerConnection.getSocket(owner).openDataOutputStream());
			owner.inputStream = ServerConnection.getSocket(owner).openDataInputStream();
			new Thread(ServerConnection.getReceiver(owner)).start();
			owner.writerThread = new Thread(new Writer(owner));
			owner.writerThread.start();
			owner.timestamp = System.currentTimeMillis();
			ServerConnection.writePacket(owner, new PacketBuffer((byte) -27));
			owner.connecting= false;
		}
		catch (Exception e) 
		{
			try 
			{
				// The pause gives a cancel time to arrive before the error is reported.
				Thread.sleep(500L);
			}
			catch (InterruptedException ignored) 
			{
			}
			if (ServerConnection.cancelled)
			{
				return;
			}
			if (owner.listener != null) {
				owner.close();
				owner.listener.cityList.showConnectError();
			}
		}
	}
}
