/*
 * Opens a socket for a Connection2 on a background thread and starts its packet reader and writer.
 * run hands itself to VFConnection.connectWorker. vfLegacyConnectWorker then opens the socket,
 * attaches both streams and optionally sends a handshake. Only after that does it create and start
 * the reader and writer threads and notify the listener. Any exception disconnects the owner and
 * reports the failure.
 */
import javax.microedition.io.SocketConnection;

final class SocketConnector implements Runnable {
   private final String host;
   private final int port;
   private final Connection2 owner;

   SocketConnector(Connection2 owner, String host, int port) {
      this.owner = owner;
      this.host = host;
      this.port = port;
   }

   public final void vfLegacyConnectWorker() {
      owner.connecting = true;
      // Drops this thread to the lowest priority.
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

      try {
         Connection2.setSocket(owner, (SocketConnection)VFConnection.open("socket://" + host + ":" + port));
         Connection2.setOutput(owner, Connection2.getSocket(owner).openDataOutputStream());
         Connection2.setInput(owner, Connection2.getSocket(owner).openDataInputStream());
         if (Connection2.useMobileHandshake) {
            long now = System.currentTimeMillis();
            // Tag 6 followed by the client time, big-endian.
            byte[] handshake = new byte[]{6, (byte)((int)(now >>> 56)), (byte)((int)(now >>> 48)), (byte)((int)(now >>> 40)), (byte)((int)(now >>> 32)), (byte)((int)(now >>> 24)), (byte)((int)(now >>> 16)), (byte)((int)(now >>> 8)), (byte)((int)now)};
            Connection2.getOutput(owner).write(handshake);
            Connection2.getOutput(owner).flush();
            // The owner receives the same time that the handshake carried.
            owner.sendTimestamp(now);
         }

         Connection2.setReader(owner, new PacketReader(owner));
         Connection2.setWriter(owner, new PacketWriter(owner));
         // connected is set before the reader and writer threads start.
         owner.connected = true;
         (new Thread(Connection2.getReader(owner))).start();
         (new Thread(Connection2.getWriter(owner))).start();
         owner.connecting = false;
         owner.listener.onConnect();
      } catch (Exception e) {
         // Failure is reported only when a listener is set.
         if (owner.listener != null) {
            owner.disconnect();
            owner.listener.onError();
         }
      }

   }

   public final void run() {
      VFConnection.connectWorker(this);
   }
}
