/*
 * The game's one socket session. connect opens it on a SocketConnector thread; once it is open a
 * PacketReader thread writes the queued frames to the socket and a PacketWriter thread reads the
 * incoming ones and hands each packet to the listener. A frame is a 4-byte big-endian length
 * followed by Packet.toBytes (the type byte, then the payload). send copies the packet's bytes into
 * the queue at once, so the caller may close its packet straight after; VFOnline may hold back a
 * social request while social features are off.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;

public final class Connection2 {
    /**
     * When set, SocketConnector sends the 9-byte clock preamble before the first frame.
     */
    public static boolean useMobileHandshake = false;

    private static Connection2 instance;

    public NetworkListener listener;
    public boolean connecting;
    public boolean connected;

    private SocketConnection socket;
    private DataOutputStream output;
    private DataInputStream input;
    private PacketReader reader;
    private PacketWriter writer;

    public static Connection2 getInstance() {
        if (instance == null)
            instance = new Connection2();
        return instance;
    }

    public void connect(String host, int port, NetworkListener listener) {
        disconnect();
        this.listener = listener;
        new Thread(new SocketConnector(this, host, port)).start();
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(Packet packet) {
        PacketReader queue = reader;
        if (!connected || queue == null || VFOnline.intercept(packet))
            return;
        VFConnection.authRequest(packet.type);
        queue.enqueue(packet.toBytes());
    }

    /**
     * Closes the socket and its streams; the reader and writer threads then end on their own.
     */
    public synchronized void disconnect() {
        connected = false;
        connecting = false;
        if (reader != null)
            reader.enqueue(null);
        reader = null;
        writer = null;
        try {
            if (input != null)
                input.close();
            if (output != null)
                output.close();
            if (socket != null)
                socket.close();
        } catch (Exception e) {
            // The socket is being dropped either way.
        }
        input = null;
        output = null;
        socket = null;
    }

    /**
     * Told the client time the clock preamble carried; the session keeps no clock of its own.
     */
    public void sendTimestamp(long now) {
    }

    static void setSocket(Connection2 owner, SocketConnection socket) {
        owner.socket = socket;
    }

    static SocketConnection getSocket(Connection2 owner) {
        return owner.socket;
    }

    static void setOutput(Connection2 owner, DataOutputStream output) {
        owner.output = output;
    }

    static DataOutputStream getOutput(Connection2 owner) {
        return owner.output;
    }

    static void setInput(Connection2 owner, DataInputStream input) {
        owner.input = input;
    }

    static DataInputStream getInput(Connection2 owner) {
        return owner.input;
    }

    static void setReader(Connection2 owner, PacketReader reader) {
        owner.reader = reader;
    }

    static PacketReader getReader(Connection2 owner) {
        return owner.reader;
    }

    static void setWriter(Connection2 owner, PacketWriter writer) {
        owner.writer = writer;
    }

    static PacketWriter getWriter(Connection2 owner) {
        return owner.writer;
    }
}
