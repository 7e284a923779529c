/*
 * Runs one login attempt over a socket at a time. A startup thread opens a socket in advance, and
 * open() hands that socket out if it is still fresh, or else opens a new one. Each begin() or
 * stop() raises sessionGeneration, so late open() calls and delayed reconnect threads from an
 * older session give up. A drop before login allows one retry, started only after the
 * disconnecting worker and every connect worker have finished. Session fields are guarded by the
 * OverlayManager instance monitor and prefetch fields by lock.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

public final class VFConnection implements Runnable {

    /**
     * True from begin() until stop(), a final disconnect, or response packet 4.
     */
    private static boolean active;

    private static boolean loggedIn;

    private static boolean securityDenied;

    /**
     * Set when disconnected() grants a retry and cleared when the reconnect thread calls
     * vfConnect; reconnectReady marks that the disconnecting worker has ended.
     */
    private static boolean reconnectPending;
    private static boolean reconnectReady;
    /**
     * begin() sets this to 1, so a session gets at most one automatic reconnect; auth request 35
     * or responses 3, 4 and 35 zero it.
     */
    private static int retriesLeft;

    private static int sessionGeneration = 0;

    /**
     * Counts running connectWorker calls; a reconnect starts only when this is zero.
     */
    private static int activeConnectWorkers = 0;
    /**
     * Connecting dialogs held on screen during login rather than removed, until the next dialog is
     * pushed or the session ends.
     */
    private static Vector pendingDialogs = new Vector();

    private static LoginScreen loginScreen = null;

    private static Bet savedBet = null;

    // Thread whose worker must finish before a reconnect may start
    private static Thread disconnectThread = null;
    /**
     * Guards the prefetch fields below and is the monitor that open() waits on.
     */
    private static final Object lock = new Object();

    private static boolean started = false;

    private static boolean prefetching = false;
    private static boolean stopped = false;

    private static Connection prefetched = null;

    private static long prefetchTime = 0;

    /**
     * Zero means no socket has been opened in this session yet, so pulse() will not time it out.
     */
    private static long lastActivity = 0;

    // -1 for the prefetch thread, otherwise the session generation to reconnect
    private final int generation;

    private VFConnection(int generation) {
        this.generation = generation;
    }

    /**
     * Calling it again does nothing; prefetching is set before the thread starts so an early
     * open() already waits for it.
     */
    public static void startup() {
        synchronized (lock) {
            if (started) {
                return;
            }
            started = true;
            prefetching = true;
            new Thread(new VFConnection(-1)).start();
        }
    }

    private static void closeQuietly(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * A failed open leaves connection null, so open() finds nothing prefetched and opens its own;
     * notifyAll wakes callers blocked in open().
     */
    private static void prefetchConnection() {
        Connection connection = null;
        try {
            connection = Connector.open("socket://server.example:19190");
        } catch (Exception ex) {
        }
        synchronized (lock) {
            // stop() ran while the socket was opening, so nobody will take it.
            if (stopped) {
                closeQuietly(connection);
            } else {
                prefetched = connection;
                prefetchTime = System.currentTimeMillis();
            }
            prefetching = false;
            lock.notifyAll();
        }
    }

    /**
     * While an attempt is still logging in, the dialog is queued instead of removed.
     */
    public static void dismissConnecting(OverlayManager om, Dialog connecting) {
        synchronized (om) {
            if (active && !loggedIn && loginScreen != null) {
                if (!pendingDialogs.contains(connecting)) {
                    pendingDialogs.addElement(connecting);
                }
            } else {
                om.removeDialog(connecting);
            }
        }
    }

    private static void dismissPendingDialogs() {
        OverlayManager om = OverlayManager.getInstance();
        for (int i = 0; i < pendingDialogs.size(); i++) {
            om.removeDialog((Dialog) pendingDialogs.elementAt(i));
        }
        pendingDialogs.removeAllElements();
    }

    /**
     * The new dialog is pushed before the queued connecting dialogs are removed.
     */
    public static void authenticationLoading(OverlayManager om, Dialog dlg) {
        synchronized (om) {
            dlg.softKey = new VFConnectionClose();
            om.pushDialog(dlg);
            dismissPendingDialogs();
        }
    }

    public static void begin(LoginScreen screen) {
        synchronized (OverlayManager.getInstance()) {
            // A second begin() during an unfinished login is ignored rather than restarting it.
            if (active && !loggedIn) {
                return;
            }
            sessionGeneration++;
            lastActivity = 0;
            active = true;
            loggedIn = false;
            securityDenied = false;
            retriesLeft = 1;
            reconnectPending = false;
            reconnectReady = false;
            disconnectThread = null;
            loginScreen = screen;
            // Kept so the reconnect thread can restore the bet before calling vfConnect again.
            savedBet = BetManager.currentBet;
            screen.vfConnect();
        }
    }

    public static void stop() {
        synchronized (OverlayManager.getInstance()) {
            dismissPendingDialogs();
            // Raising the generation makes in-flight open() calls and waiting reconnect threads of
            // the old session give up.
            sessionGeneration++;
            active = false;
            reconnectPending = false;
            reconnectReady = false;
            disconnectThread = null;
            loginScreen = null;
            savedBet = null;
        }
        synchronized (lock) {
            // Once set, open() stops waiting for or reusing a prefetched socket.
            stopped = true;
            closeQuietly(prefetched);
            prefetched = null;
            lock.notifyAll();
        }
    }

    public static Connection open(String url) {
        try {
            // Captured before any blocking step, so a stop() or begin() that happens meanwhile is
            // detected afterwards.
            int generation = sessionGeneration;
            synchronized (lock) {
                // Waits for the startup prefetch to finish, since it may produce the socket for
                // this request.
                while (prefetching && !stopped) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ex) {
                        throw new IOException("Interrupted network access");
                    }
                }
                if (prefetched != null) {
                    Connection connection = prefetched;
                    prefetched = null;
                    // The prefetched connection is only reused while it is fresh
                    if (!url.equals("socket://server.example:19190") || System.currentTimeMillis() - prefetchTime >= 10000) {
                        closeQuietly(connection);
                    } else {
                        lastActivity = System.currentTimeMillis();
                        return connection;
                    }
                }
            }
            if (!active || generation != sessionGeneration) {
                throw new IOException("Cancelled connection");
            }
            try {
                // The final true asks for timeout exceptions.
                Connection conn = Connector.open(url, Connector.READ_WRITE, true);
                synchronized (OverlayManager.getInstance()) {
                    // The open can block for a long time, so the session is checked again and a
                    // now unwanted socket is closed.
                    if (!active || generation != sessionGeneration) {
                        closeQuietly(conn);
                        throw new IOException("Cancelled connection");
                    }
                    lastActivity = System.currentTimeMillis();
                }
                return conn;
            } catch (SecurityException ex) {
                synchronized (OverlayManager.getInstance()) {
                    // Recording the denial stops disconnected() from retrying.
                    securityDenied = true;
                    throw ex;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as IOException even though open declares none.
            throw sneakyThrow(thrown);
        }
    }

    public static void connectFailed(ConnectionHandler connectionHandler) {
        disconnected(connectionHandler);
    }

    public static void cancel() {
        stop();
        Connection2.getInstance().disconnect();
        OverlayManager.getInstance().hideDefaultDialog();
    }

    /**
     * Ends a login that is still waiting 30000 ms after the last socket open; e.g. lastActivity
     * 1000 fires at 31000 or later.
     */
    public static void pulse() {
        synchronized (OverlayManager.getInstance()) {
            if (active && !loggedIn && lastActivity > 0 && System.currentTimeMillis() - lastActivity >= 30000) {
                stop();
                Connection2.getInstance().disconnect();
                OverlayManager.getInstance().hideDefaultDialog();
                new ConnectionHandler().vfLegacyDisconnected();
            }
        }
    }

    public static void authRequest(int packetId) {
        // Sending packet 35 rules out any automatic reconnect.
        if (packetId == 35) {
            synchronized (OverlayManager.getInstance()) {
                retriesLeft = 0;
            }
        }
    }

    public static void response(int packetId) {
        synchronized (OverlayManager.getInstance()) {
            // Packet 3 marks login success and drops the data kept for a reconnect.
            if (packetId == 3) {
                loggedIn = true;
                loginScreen = null;
                savedBet = null;
                retriesLeft = 0;
            }
            if (packetId == 4 || packetId == 35) {
                retriesLeft = 0;
                dismissPendingDialogs();
                if (packetId == 4) {
                    active = false;
                }
            }
        }
    }

    public static void disconnected(ConnectionHandler connectionHandler) {
        synchronized (OverlayManager.getInstance()) {
            if (!active) {
                return;
            }
            // A retry is already scheduled, so repeated disconnect reports are ignored.
            if (reconnectPending) {
                return;
            }
            // The retry needs the login screen and saved bet to redo vfConnect; the current thread
            // is recorded so the reconnect waits until its worker has returned.
            if (!loggedIn && !securityDenied && retriesLeft > 0 && loginScreen != null && savedBet != null) {
                retriesLeft--;
                reconnectPending = true;
                disconnectThread = Thread.currentThread();
                VFCultivation.disconnected();
                return;
            }
            // No retry is possible, so the session ends and the legacy disconnect handling runs.
            dismissPendingDialogs();
            active = false;
            loginScreen = null;
            savedBet = null;
            VFCultivation.disconnected();
            connectionHandler.vfLegacyDisconnected();
        }
    }

    public static void connectWorker(SocketConnector socketConnector) {
        synchronized (OverlayManager.getInstance()) {
            activeConnectWorkers++;
        }
        try {
            socketConnector.vfLegacyConnectWorker();
        } finally {
            // Done in finally so the count drops and a pending reconnect can start even if the
            // worker throws.
            synchronized (OverlayManager.getInstance()) {
                activeConnectWorkers--;
                workerFinished();
            }
        }
    }

    public static void receiveWorker(PacketWriter packetWriter) {
        try {
            packetWriter.vfLegacyReceiveWorker();
        } finally {
            workerFinished();
        }
    }

    // Starts the delayed reconnect once the disconnecting worker and all connect workers are done
    private static void workerFinished() {
        synchronized (OverlayManager.getInstance()) {
            // Only the worker thread that reported the disconnect can mark the reconnect ready.
            if (disconnectThread == Thread.currentThread()) {
                disconnectThread = null;
                reconnectReady = true;
            }
            // E.g. with one connect worker still running, the count is 1 and the reconnect waits
            // for that worker's finally block.
            if (active && reconnectPending && reconnectReady && activeConnectWorkers == 0) {
                reconnectReady = false;
                new Thread(new VFConnection(sessionGeneration)).start();
            }
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // The instance made by startup() only prefetches.
        if (this.generation == -1) {
            prefetchConnection();
            return;
        }
        try {
            // Pauses 500 ms before reconnecting; an interrupt abandons the reconnect.
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            return;
        }
        synchronized (OverlayManager.getInstance()) {
            if (active && reconnectPending) {
                // A thread scheduled for an older generation does nothing, and the newer session
                // keeps its own state.
                if (this.generation == sessionGeneration && loginScreen != null) {
                    reconnectPending = false;
                    BetManager.currentBet = savedBet;
                    loginScreen.vfConnect();
                }
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler treat T as unchecked, so no throws clause is needed
        // at the call site.
        throw (T) thrown;
    }
}
