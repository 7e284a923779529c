/*
 * Part of the stand-in server: one client connection. It reads frames (skipping the optional
 * 9-byte clock preamble a client may send first), hands each request to the services in turn and
 * writes their replies as frames.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.Socket;

final class Session implements Runnable {
    final GameServer server;
    private final Socket socket;
    private DataOutputStream out;
    /** The logged-in player, or null. */
    Player player;

    Session(GameServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    public void run() {
        try {
            PushbackInputStream raw = new PushbackInputStream(socket.getInputStream());
            int first = raw.read();
            if (first < 0)
                return;
            DataInputStream in = new DataInputStream(raw);
            if (first == 6)
                in.readLong();
            else
                raw.unread(first);
            out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                DataInputStream request = new DataInputStream(
                        new ByteArrayInputStream(frame, 1, frame.length - 1));
                handle(frame[0], request);
            }
        } catch (IOException e) {
            // The client went away.
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private void handle(int type, DataInputStream in) throws IOException {
        if (!Accounts.handle(this, type, in))
            Farm.handle(this, type, in);
    }

    /** Starts a reply payload. */
    static DataOutputStream payload(ByteArrayOutputStream bytes) {
        return new DataOutputStream(bytes);
    }

    synchronized void send(int type, ByteArrayOutputStream payload) throws IOException {
        byte[] body = payload.toByteArray();
        out.writeInt(body.length + 1);
        out.writeByte(type);
        out.write(body);
        out.flush();
    }
}
