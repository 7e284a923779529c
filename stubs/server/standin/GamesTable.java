/*
 * Part of the stand-in server: the multiplayer dice room (109). A player who comes into the room
 * (the room message 7 after the server moved him to state 16) is seated at a table with a free
 * seat, up to four; the first seated holds the turn. He sets the stake (code 1), may kick a player
 * who is not ready (9) and starts (3) once all the others are ready (2, cleared by 5). The server
 * then throws two dice for everyone: the highest total wins, every loser pays the stake and the
 * winners share it. The end of the shake (4) brings the results; a player who leaves (15) or is
 * kicked is told so, and his next room message (7) sends him home to his farm.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class GamesTable {
    private static final Random random = new Random(109);
    private static final List<Table> tables = new ArrayList<Table>();
    /** Players taken off a table whose room message is still to come. */
    private static final Set<Player> leaving = new HashSet<Player>();
    private static int lastId;

    private static final class Table {
        int id;
        int bet = 1000;
        boolean shaking;
        final List<Player> seats = new ArrayList<Player>();
        final Set<Player> ready = new HashSet<Player>();
        final Map<Player, int[]> dice = new HashMap<Player, int[]>();
        final List<Player> winners = new ArrayList<Player>();
    }

    private GamesTable() {
    }

    static void handle(Session session, int type, DataInputStream in) throws IOException {
        Player player = session.player;
        synchronized (session.server) {
            Table table = tableOf(player);
            if (type == 7) {
                in.readInt();
                if (leaving.remove(player)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    Session.payload(bytes).writeByte(10);
                    session.send(7, bytes);
                } else {
                    seat(session, table);
                }
                return;
            }
            int id = in.readInt();
            int code = in.readInt();
            if (table == null || table.id != id)
                return;
            boolean host = table.seats.get(0) == player;
            switch (code) {
            case 1: {
                int bet = in.readInt();
                if (!host || table.shaking || bet <= 0) {
                    tell(session, "Chủ bàn đặt cược, số xu lớn hơn 0.");
                    return;
                }
                table.bet = bet;
                table.ready.clear();
                broadcast(session, table, 1, bet);
                break;
            }
            case 2:
            case 5:
                if (table.shaking)
                    return;
                if (code == 2)
                    table.ready.add(player);
                else
                    table.ready.remove(player);
                broadcast(session, table, code, player.id);
                break;
            case 3:
                if (host && !table.shaking)
                    start(session, table);
                break;
            case 4:
                if (table.shaking)
                    results(session, table);
                break;
            case 9: {
                Player target = session.server.byId(in.readInt());
                if (host && !table.shaking && target != player && table.seats.contains(target)
                        && !table.ready.contains(target))
                    remove(session, table, target);
                break;
            }
            case 15:
                remove(session, table, player);
                break;
            }
        }
    }

    private static Table tableOf(Player player) {
        for (Table table : tables)
            if (table.seats.contains(player))
                return table;
        return null;
    }

    /** Seats the player (or keeps his seat) and sends him the table; the others see him join. */
    private static void seat(Session session, Table table) throws IOException {
        Player player = session.player;
        if (table == null) {
            for (Table open : tables)
                if (table == null && open.seats.size() < 4 && !open.shaking)
                    table = open;
            if (table == null) {
                table = new Table();
                table.id = ++lastId;
                tables.add(table);
            }
            table.seats.add(player);
            for (Player other : table.seats) {
                if (other != player) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    DataOutputStream out = Session.payload(bytes);
                    out.writeInt(6);
                    out.writeInt(player.id);
                    out.writeLong(player.coins);
                    out.writeUTF(player.name);
                    out.writeInt(player.avatar);
                    push(session, other, bytes);
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeInt(8);
        out.writeInt(table.id);
        out.writeInt(table.bet);
        out.writeBoolean(table.shaking);
        out.writeInt(table.seats.size());
        for (Player seated : table.seats) {
            int[] dice = table.dice.containsKey(seated) ? table.dice.get(seated) : new int[] { 1, 1 };
            out.writeInt(seated.id);
            out.writeLong(seated.coins);
            out.writeUTF(seated.name);
            out.writeInt(seated.avatar);
            out.writeInt(dice[0]);
            out.writeInt(dice[1]);
        }
        session.send(109, bytes);
    }

    /** Throws the dice for everyone and books the stakes: losers pay, the best total wins. */
    private static void start(Session session, Table table) throws IOException {
        String refusal = null;
        if (table.seats.size() < 2)
            refusal = "Cần ít nhất hai người chơi.";
        for (Player seated : table.seats) {
            if (refusal == null && seated != table.seats.get(0) && !table.ready.contains(seated))
                refusal = "Chờ mọi người sẵn sàng.";
            if (refusal == null && seated.coins < table.bet)
                refusal = seated.name + " không đủ xu để cược.";
        }
        if (refusal != null) {
            tell(session, refusal);
            return;
        }
        int best = 0;
        for (Player seated : table.seats) {
            int[] dice = { 1 + random.nextInt(6), 1 + random.nextInt(6) };
            table.dice.put(seated, dice);
            best = Math.max(best, dice[0] + dice[1]);
        }
        table.winners.clear();
        for (Player seated : table.seats)
            if (total(table, seated) == best)
                table.winners.add(seated);
        int losers = table.seats.size() - table.winners.size();
        for (Player seated : table.seats) {
            if (!table.winners.contains(seated))
                seated.coins -= table.bet;
            else
                seated.coins += (long) table.bet * losers / table.winners.size();
        }
        table.shaking = true;
        table.ready.clear();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeInt(3);
        out.writeInt(table.seats.size());
        for (Player seated : table.seats) {
            out.writeInt(seated.id);
            out.writeLong(seated.coins);
            out.writeInt(table.dice.get(seated)[0]);
            out.writeInt(table.dice.get(seated)[1]);
        }
        for (Player seated : table.seats)
            push(session, seated, bytes);
    }

    /** Ends the shake: the winners' names with their total. */
    private static void results(Session session, Table table) throws IOException {
        table.shaking = false;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeInt(4);
        for (Player winner : table.winners) {
            out.writeUTF(winner.name);
            out.writeInt(total(table, winner));
        }
        for (Player seated : table.seats)
            push(session, seated, bytes);
    }

    private static void remove(Session session, Table table, Player player) throws IOException {
        broadcast(session, table, 15, player.id);
        table.seats.remove(player);
        table.ready.remove(player);
        leaving.add(player);
        if (table.seats.isEmpty())
            tables.remove(table);
    }

    private static int total(Table table, Player player) {
        int[] dice = table.dice.get(player);
        return dice[0] + dice[1];
    }

    /** Sends a kind with one int to everyone at the table. */
    private static void broadcast(Session session, Table table, int kind, int value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeInt(kind);
        out.writeInt(value);
        for (Player seated : table.seats)
            push(session, seated, bytes);
    }

    private static void push(Session session, Player player, ByteArrayOutputStream bytes) {
        Session target = session.server.online.get(player.id);
        try {
            if (target != null)
                target.send(109, bytes);
        } catch (IOException e) {
            // That player went away; his session ends on its own.
        }
    }

    /** A notice for the player (shown by the client's text message, 36). */
    private static void tell(Session session, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Session.payload(bytes).writeUTF(text);
        session.send(36, bytes);
    }
}
