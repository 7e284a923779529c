/*
 * Stand-in for the game's server, which is not rebuilt: a plain Java server on the loopback
 * interface that speaks the client's framing (a 4-byte length, then the packet's type byte and
 * payload) and answers each request from the request and its own small state, kept in memory:
 * the accounts and each player's farm, barn, friends and games. Start it with the port to listen
 * on (0 picks a free one); every client gets a Session thread.
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GameServer implements Runnable {
    private final ServerSocket socket;
    /** Accounts by name, in the order they were registered. */
    final Map<String, Player> players = new LinkedHashMap<String, Player>();
    /** The session of each logged-in player, by player id. */
    final Map<Integer, Session> online = new HashMap<Integer, Session>();

    public GameServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Serves in a background thread; for tests. */
    public GameServer start() {
        Thread thread = new Thread(this, "stand-in server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(new Session(this, client), "stand-in session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }

    public synchronized Player register(String name, String password) {
        if (players.containsKey(name))
            return null;
        Player player = new Player(players.size() + 1, name, password);
        players.put(name, player);
        return player;
    }

    synchronized Player find(String name) {
        return players.get(name);
    }

    /** Whether the account has this password; for tests. */
    public synchronized boolean checkPassword(String name, String password) {
        Player player = players.get(name);
        return player != null && player.password.equals(password);
    }

    synchronized Player byId(int id) {
        for (Player player : players.values())
            if (player.id == id)
                return player;
        return null;
    }

    /** Seconds the tests have moved the clock on. */
    private long skipped;

    /** The server's clock, in seconds. */
    synchronized long now() {
        return System.currentTimeMillis() / 1000 + skipped;
    }

    /** Moves the clock on, so that crops and animals grow without waiting; for tests. */
    public synchronized void advance(long seconds) {
        skipped += seconds;
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 19190);
        System.out.println("Stand-in server listening on localhost:" + server.port());
        server.run();
    }

    /** Gives an account coins and puts crops in its warehouse; for tests. */
    public synchronized void give(String name, long coins, int crop, int quantity) {
        Player player = players.get(name);
        player.coins += coins;
        if (quantity > 0)
            player.warehouse.put(crop, quantity);
    }

    /**
     * Pushes an operator's notice to every player online (kind 0 a notice, 1 a passing line, 2 a
     * link to view, 3 a link to download the game); for tests.
     */
    public void post(int kind, String text, String link) throws IOException {
        Settings.post(this, kind, text, link);
    }

    /** Puts a coin gift from the game in an account's inbox, sent at once if they are online; for tests. */
    public void giftCoins(String name, int coins) throws IOException {
        Social.giftCoins(this, find(name), coins);
    }
}
