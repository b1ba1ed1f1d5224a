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
		ServerConnection.cancelled = false;
		new Thread(new Reader(this)).start();
		owner.connecting = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		owner.connected = true;
		try 
		{
			String encodedHost = url;
			ConnectThread self = this;
			ServerConnection.setSocket(owner, (SocketConnection) Connector.open(encodedHost));
			ServerConnection.setOutputStream(self.owner, ServerConnection.getSocket(self.owner).openDataOutputStream());
			self.owner.inputStream = ServerConnection.getSocket(self.owner).openDataInputStream();
			new Thread(ServerConnection.getReceiver(self.owner)).start();
			self.owner.writerThread = new Thread(new Writer(self.owner));
			self.owner.writerThread.start();
			self.owner.timestamp = System.currentTimeMillis();
			ServerConnection.writePacket(self.owner, new PacketBuffer((byte) -27));
			self.owner.connecting= false;
		}
		catch (Exception e) 
		{
			try 
			{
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
				owner.close2();
				owner.listener.cityList.showConnectError();
			}
		}
	}
}
