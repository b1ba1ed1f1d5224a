/*
 * Manages the single socket link to the game server and its byte counters and optional XOR
 * encryption. connect starts a ConnectThread only when the instance is neither connected nor
 * connecting. send only queues a packet in the SendQueue, and the bytes reach the stream through
 * writePacket. The static accessors give ConnectThread, Receiver and SendQueue access to the
 * socket, streams and queue. Disconnecting clears the key and both key positions so the next
 * session starts at key index 0.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
   private static ServerConnection instance = new ServerConnection();
   private DataOutputStream outputStream;
   public DataInputStream inputStream;
   public MessageDispatcher listener;
   private SocketConnection socket;
   public boolean connected;
   public boolean connecting;
   /**
    * Built with this instance, so queue and receiver work on the same connection state.
    */
   private final SendQueue sendQueue = new SendQueue(this);
   private final Receiver receiver = new Receiver(this);
   private Thread connectThread;
   public Thread writerThread;
   public int bytesSent;
   public int bytesReceived;
   boolean encrypted;
   public byte[] key = null;
   /**
    * Send and receive each keep their own position in the key.
    */
   private byte recvKeyPos;
   private byte sendKeyPos;
   long timestamp;
   public String host = "";
   public static boolean busy;
   static boolean cancelled;

   public static ServerConnection getInstance() {
      return instance;
   }

   public final boolean isConnected() {
      return this.connected;
   }

   public final void setListener(MessageDispatcher listener) {
      this.listener = listener;
   }

   public final void connect(String address) {
      if(!this.connected && !this.connecting) {
         this.encrypted = false;
         // Any packet still waiting is dropped, and encryption is off until it is turned on again.
         this.sendQueue.clear(); // requests left from a failed or lost connection are not sent on the new one
         this.socket = null;
         this.connectThread = new Thread(new ConnectThread(this, address));
         this.connectThread.start();
      }
   }

   public final void send(PacketBuffer packet) {
      this.sendQueue.enqueue(packet);
   }

   /**
    * Synchronized so the type, length and payload of one packet never interleave with another call
    * on this instance. Each frame is a type byte, a 2-byte big-endian length and the payload.
    */
   private synchronized void write(PacketBuffer packet) {
      byte[] data = packet.toBytes();

      try {
         int length;
         if(this.encrypted) {
            byte type = encrypt(packet.type);
            this.outputStream.writeByte(type);
         } else {
            this.outputStream.writeByte(packet.type);
         }

         if(data != null) {
            length = data.length;
            if(this.encrypted) {
               // Length 300 goes out as 0x01 then 0x2C, the same order that writeShort uses. Each
               // byte is XORed separately, which moves the key position twice.
               byte lengthByte = encrypt((byte)(length >> 8));
               this.outputStream.writeByte(lengthByte);
               lengthByte = encrypt((byte)length);
               this.outputStream.writeByte(lengthByte);
            } else {
               this.outputStream.writeShort(length);
            }

            if(this.encrypted) {
               for(length = 0; length < data.length; ++length) {
                  // Encrypts the packet's byte array in place.
                  data[length] = encrypt(data[length]);
               }
            }

            this.outputStream.write(data);
            // The counter adds 5 plus the payload size per packet.
            this.bytesSent = this.bytesSent + 5 + data.length;
         } else {
            // A packet with no payload still sends a zero length.
            this.outputStream.writeShort(0);
            this.bytesSent += 5;
         }

         this.outputStream.flush();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   // XORs an outgoing byte with the session key, cycling through the key
   private byte encrypt(byte value) {
      // Uses the key byte at sendKeyPos and then advances it. With a 4-byte key, positions run 0,
      // 1, 2, 3, and after index 3 the position becomes 4 and wraps to 0.
      byte result = (byte)(255 & this.key[this.sendKeyPos++] ^ 255 & value);
      if(this.sendKeyPos >= this.key.length) {
         this.sendKeyPos = (byte)(this.sendKeyPos % this.key.length);
      }

      return result;
   }

   public final void close() {
      this.disconnect();
   }

   /**
    * Clears the flags before closing anything, then closes the socket, output and input in that
    * order. Each is set to null, so a second call finds nothing to close.
    */
   private void disconnect() {
      this.key = null;
      this.recvKeyPos = 0;
      this.sendKeyPos = 0;

      try {
         this.connected = false;
         this.connecting = false;
         if(this.socket != null) {
            this.socket.close();
            this.socket = null;
         }

         if(this.outputStream != null) {
            this.outputStream.close();
            this.outputStream = null;
         }

         if(this.inputStream != null) {
            this.inputStream.close();
            this.inputStream = null;
         }

         this.writerThread = null;
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   static SocketConnection getSocket(ServerConnection connection) {
      return connection.socket;
   }

   static void setSocket(ServerConnection connection, SocketConnection socket) {
      connection.socket = socket;
   }

   static void setOutputStream(ServerConnection connection, DataOutputStream outputStream) {
      connection.outputStream = outputStream;
   }

   static Runnable getReceiver(ServerConnection connection) {
      return connection.receiver;
   }

   static SendQueue getSendQueue(ServerConnection connection) {
      return connection.sendQueue;
   }

   static void writePacket(ServerConnection connection, PacketBuffer packet) {
      connection.write(packet);
   }

   static void closeConnection(ServerConnection connection) {
      connection.disconnect();
   }

   // XORs an incoming byte with the session key, cycling through the key
   static byte decryptByte(ServerConnection connection, byte value) {
      // Mirrors encrypt but uses recvKeyPos, so incoming bytes must be decrypted in the same order
      // the server encrypted them.
      byte result = (byte)(connection.key[connection.recvKeyPos++] & 255 ^ value & 255);
      if(connection.recvKeyPos >= connection.key.length) {
         connection.recvKeyPos = (byte)(connection.recvKeyPos % connection.key.length);
      }

      return result;
   }
}
