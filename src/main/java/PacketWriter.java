/*
 * The receive loop of a Connection2 session (VFConnection.receiveWorker runs it under this name).
 * It reads frames, a 4-byte length and then that many bytes, hands each one as a Packet to the
 * session's listener, and reports a stream that breaks while this loop still belongs to the
 * session as a disconnect.
 */
import java.io.DataInputStream;

final class PacketWriter implements Runnable {
    private final Connection2 owner;
    private final DataInputStream input;

    PacketWriter(Connection2 owner) {
        this.owner = owner;
        this.input = Connection2.getInput(owner);
    }

    public void run() {
        VFConnection.receiveWorker(this);
    }

    public final void vfLegacyReceiveWorker() {
        try {
            while (true) {
                byte[] frame = new byte[input.readInt()];
                input.readFully(frame);
                owner.listener.onPacket(new Packet(frame));
            }
        } catch (Exception e) {
            // A disconnect the client asked for has already cleared the session's writer.
            if (Connection2.getWriter(owner) == this) {
                owner.disconnect();
                owner.listener.onDisconnect();
            }
        }
    }
}
