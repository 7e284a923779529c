/*
 * The send loop of a Connection2 session: frames queued by Connection2.send are written in order,
 * each as a 4-byte length followed by the packet's bytes. A null frame ends the loop; a write
 * failure ends it too, and the receive loop reports the broken socket.
 */
import java.io.DataOutputStream;
import java.util.Vector;

final class PacketReader implements Runnable {
    private final DataOutputStream output;
    private final Vector queue = new Vector();

    PacketReader(Connection2 owner) {
        this.output = Connection2.getOutput(owner);
    }

    synchronized void enqueue(byte[] frame) {
        queue.addElement(frame);
        notify();
    }

    public void run() {
        try {
            while (true) {
                byte[] frame;
                synchronized (this) {
                    while (queue.isEmpty())
                        wait();
                    frame = (byte[]) queue.elementAt(0);
                    queue.removeElementAt(0);
                }
                if (frame == null)
                    return;
                output.writeInt(frame.length);
                output.write(frame);
                output.flush();
            }
        } catch (Exception e) {
            // Nothing more can be sent on this socket.
        }
    }
}
