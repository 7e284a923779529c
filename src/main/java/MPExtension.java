/*
 * The client side of a game session. connect opens the socket to host:port (the JAD properties
 * Server-Host and Server-Port, when set, point it elsewhere, e.g. at a stand-in server on this
 * machine) and, once it is open, runs connectDone. start sends the version handshake and resumes
 * the waiting login or registration, which then go out through login and register. Every packet
 * that arrives is handed to VFDispatch under the overlay's lock: on the system channel until the
 * welcome (type 3) has come, on the session channel after it.
 */
public final class MPExtension implements NetworkListener {
    public static String host;
    public static int port;
    /**
     * Run once the socket is open.
     */
    public static Callback connectDone;

    private static MPExtension instance;

    private final ConnectListener handler = new ConnectionHandler();
    private final SystemHandler system = new SystemHandler(handler);
    private final GameSession session = new GameSession(handler);
    private boolean welcomed;

    public static MPExtension getInstance() {
        if (instance == null)
            instance = new MPExtension();
        return instance;
    }

    public static void connect() {
        String serverHost = MainCanvas.getInstance().midlet.getAppProperty("Server-Host");
        String serverPort = MainCanvas.getInstance().midlet.getAppProperty("Server-Port");
        getInstance().welcomed = false;
        Connection2.getInstance().connect(serverHost != null ? serverHost : host,
                serverPort != null ? Integer.parseInt(serverPort.trim()) : port, getInstance());
    }

    public void start(String name, String client) {
        VFDispatch.negotiate(name, client);
        handler.onResume();
    }

    public void login(String name, String password, String version) {
        send(3, name, password, version);
    }

    public void register(String name, String password) {
        send(35, name, password, null);
    }

    public void changePassword(String oldPassword, String newPassword) {
        send(36, oldPassword, newPassword, null);
    }

    private static void send(int type, String first, String second, String third) {
        Packet packet = new Packet(type);
        try {
            packet.getOutputStream().writeUTF(first);
            packet.getOutputStream().writeUTF(second);
            if (third != null)
                packet.getOutputStream().writeUTF(third);
        } catch (Exception e) {
        }
        Connection2.getInstance().send(packet);
        packet.close();
    }

    public void onConnect() {
        synchronized (OverlayManager.getInstance()) {
            if (connectDone != null)
                connectDone.run();
        }
    }

    public void onError() {
        handler.onConnectFailed();
    }

    public void onDisconnect() {
        handler.onDisconnected();
    }

    public void onPacket(Packet packet) {
        synchronized (OverlayManager.getInstance()) {
            if (welcomed) {
                VFDispatch.receive(session, packet);
            } else {
                VFDispatch.receiveSystem(system, packet);
                welcomed = packet.type == 3;
            }
        }
    }
}
