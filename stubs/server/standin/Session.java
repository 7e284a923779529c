/*
 * Part of the stand-in server: one client connection. It reads frames (skipping the optional
 * 9-byte clock preamble a client may send first), offers each request to the services in turn
 * until one takes it, and writes their replies as frames; others' sessions may push to it too.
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
                handle(frame);
            }
        } catch (IOException e) {
            // The client went away.
        } finally {
            synchronized (server) {
                if (player != null && server.online.get(player.id) == this)
                    server.online.remove(player.id);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /** Offers the request to each service in turn, each reading it from its start. */
    private void handle(byte[] frame) throws IOException {
        int type = frame[0];
        if (!Accounts.handle(this, type, payload(frame)) && !Cultivation.handle(this, type, payload(frame))
                && !Farm.handle(this, type, payload(frame)) && !Barn.handle(this, type, payload(frame))
                && !Shop.handle(this, type, payload(frame)) && !Social.handle(this, type, payload(frame))
                && !Games.handle(this, type, payload(frame)))
            Settings.handle(this, type, payload(frame));
    }

    private static DataInputStream payload(byte[] frame) {
        return new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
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
