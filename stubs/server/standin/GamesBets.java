/*
 * Part of the stand-in server: the entertainment bets (-74). The rules carry the entertainment
 * hash, the stake limits and the twelve race tickets. The ostrich race runs in rounds of two
 * minutes on the server's clock: bets are taken in the first minute, then the server draws the
 * finishing order and settles the round's tickets on time, whether their players are on or not (a
 * ticket "a–b" wins when a or b comes first). A Tài/Xỉu bet is settled at once with the server's
 * own three dice. A win pays 190% of the stake. The balance is the player's coins; each player's
 * tickets are kept, newest first, and a request id already seen gets its ticket back.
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

final class GamesBets {
    static final String HASH = "f932fbc5c4769b8c95b7160648b93443853d9e90d40352b4a8b5bb77ff1bed83";
    static final String[] TICKETS = { "1–2", "1–3", "1–4", "2–1", "2–3", "2–4", "3–1", "3–2", "3–4", "4–1",
            "4–2", "4–3" };
    static final long MIN = 10000, MAX = 100000000, STEP = 10;
    /** A round lasts ROUND seconds; bets close OPEN seconds after it starts. */
    static final long ROUND = 120, OPEN = 60;
    private static final int PAGE = 20;

    private static final Random random = new Random(74);
    /** The drawn finishing order of each race round. */
    private static final Map<Long, int[]> orders = new HashMap<Long, int[]>();
    /** Each player's tickets, newest first. */
    private static final Map<Player, List<Ticket>> tickets = new HashMap<Player, List<Ticket>>();
    /** The servers whose race rounds are settled on time, whether their players are on or not. */
    private static final Set<GameServer> clocks = new HashSet<GameServer>();

    private static final class Ticket {
        String id;
        String request;
        int game;
        int choice;
        long stake;
        long paid = -1;
        long round = -1;
        String label;
        long accepted;
        long settledAt = -1;
        int[] outcome = new int[0];

        boolean settled() {
            return settledAt >= 0;
        }

        long gross() {
            return stake * 19 / 10;
        }
    }

    private GamesBets() {
    }

    static void handle(Session session, DataInputStream in) throws IOException {
        Player player = session.player;
        in.readUnsignedByte();
        int action = in.readUnsignedByte();
        synchronized (session.server) {
            if (clocks.add(session.server))
                settleOnTime(session.server);
            long now = session.server.now();
            settle(player, now);
            switch (action) {
            case 0:
                rules(session);
                break;
            case 1:
            case 2:
                bet(session, action, in, now);
                break;
            case 3: {
                Ticket ticket = byRequest(player, in.readUTF());
                if (ticket == null)
                    error(session, 3, "NOT_FOUND", "Server chưa nhận vé này.");
                else
                    receipt(session, 3, true, ticket);
                break;
            }
            case 4:
                view(session, 4, in.readUTF(), now);
                break;
            case 5:
                view(session, 5, "", now);
                break;
            default:
                error(session, 0, "BAD_REQUEST", "Yêu cầu không hợp lệ.");
            }
        }
    }

    private static void rules(Session session) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        out.writeByte(0);
        out.writeBoolean(true);
        out.writeUTF(HASH);
        out.writeLong(MIN);
        out.writeLong(MAX);
        out.writeLong(STEP);
        out.writeByte(TICKETS.length);
        for (int i = 0; i < TICKETS.length; i++) {
            out.writeByte(i + 1);
            out.writeUTF(TICKETS[i]);
        }
        session.send(-74, bytes);
    }

    /** A race (1) or dice (2) bet: checked, booked and answered with its receipt. */
    private static void bet(Session session, int game, DataInputStream in, long now) throws IOException {
        Player player = session.player;
        String request = in.readUTF();
        String hash = in.readUTF();
        long round = game == 1 ? in.readLong() : -1;
        int choice = in.readUnsignedByte();
        long stake = in.readLong();
        boolean confirmed = in.readBoolean();
        Ticket seen = byRequest(player, request);
        if (seen != null) {
            if (seen.game == game && seen.choice == choice && seen.stake == stake && seen.round == round)
                receipt(session, game, true, seen);
            else
                error(session, game, "REQUEST_CONFLICT", "Mã vé đã dùng cho vé khác.");
            return;
        }
        long current = now / ROUND;
        if (!confirmed || !hex(request, 32)) {
            error(session, game, "BAD_REQUEST", "Yêu cầu cược không hợp lệ.");
        } else if (!HASH.equals(hash)) {
            error(session, game, "RULES_CHANGED", "Luật cược đã đổi. Hãy vào lại trò chơi.");
        } else if (game == 1 ? choice < 1 || choice > TICKETS.length : choice > 1) {
            error(session, game, "BAD_CHOICE", "Không có cửa cược này.");
        } else if (stake < MIN || stake > MAX || stake % STEP != 0) {
            error(session, game, "BAD_STAKE", "Cược từ 10.000 đến 100.000.000 xu, bội số 10.");
        } else if (game == 1 && (round != current || now >= current * ROUND + OPEN)) {
            error(session, game, "BETTING_CLOSED", "Đã khóa cược vòng này. Hãy chờ vòng kế tiếp.");
        } else if (stake > player.coins) {
            error(session, game, "INSUFFICIENT_FUNDS", "Bạn không đủ xu để cược.");
        } else {
            Ticket ticket = new Ticket();
            ticket.id = newId();
            ticket.request = request;
            ticket.game = game;
            ticket.choice = choice;
            ticket.stake = stake;
            ticket.accepted = now;
            player.coins -= stake;
            if (game == 1) {
                ticket.round = round;
                ticket.label = TICKETS[choice - 1];
            } else {
                ticket.label = choice == 1 ? "Tài" : "Xỉu";
                int[] dice = { 1 + random.nextInt(6), 1 + random.nextInt(6), 1 + random.nextInt(6) };
                boolean tai = dice[0] + dice[1] + dice[2] > 10;
                pay(player, ticket, (choice == 1) == tai, dice, now);
            }
            list(player).add(0, ticket);
            receipt(session, game, false, ticket);
        }
    }

    /** Settles a ticket: the outcome, and the gross paid into the coins on a win. */
    private static void pay(Player player, Ticket ticket, boolean won, int[] outcome, long when) {
        ticket.outcome = outcome;
        ticket.settledAt = when;
        ticket.paid = won ? ticket.gross() : 0;
        player.coins += ticket.paid;
    }

    /** Settles the player's race tickets whose round has its result by now. */
    private static void settle(Player player, long now) {
        List<Ticket> list = tickets.get(player);
        if (list == null)
            return;
        for (Ticket ticket : list) {
            long result = ticket.round * ROUND + OPEN;
            if (ticket.game == 1 && !ticket.settled() && now >= result) {
                int[] order = order(ticket.round);
                String[] pair = ticket.label.split("–");
                int first = order[0];
                pay(player, ticket, first == Integer.parseInt(pair[0]) || first == Integer.parseInt(pair[1]),
                        order, Math.max(result, ticket.accepted));
            }
        }
    }

    /** Settles the server's race tickets each second, so the winnings reach the coins on time. */
    private static void settleOnTime(final GameServer server) {
        Thread thread = new Thread("stand-in race clock") {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (server) {
                        for (Player player : server.players.values())
                            settle(player, server.now());
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /** The round's finishing order, drawn the first time it is needed. */
    private static int[] order(long round) {
        int[] order = orders.get(round);
        if (order == null) {
            order = new int[] { 1, 2, 3, 4 };
            for (int i = 3; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int swap = order[i];
                order[i] = order[j];
                order[j] = swap;
            }
            orders.put(round, order);
        }
        return order;
    }

    /** A receipt (kinds 1, 2, 3): the balance, the ticket and its balance effects. */
    private static void receipt(Session session, int kind, boolean known, Ticket ticket) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        out.writeByte(kind);
        out.writeBoolean(true);
        out.writeLong(session.player.coins);
        out.writeBoolean(known);
        ticket(ticket, out);
        out.writeByte(ticket.settled() ? 2 : 1);
        out.writeUTF(ticket.id + ":debit");
        out.writeLong(-ticket.stake);
        if (ticket.settled()) {
            out.writeUTF(ticket.id + ":settlement");
            out.writeLong(ticket.paid);
        }
        session.send(-74, bytes);
    }

    /** History (4) from a cursor, or the race view (5) with the first page of tickets. */
    private static void view(Session session, int kind, String cursor, long now) throws IOException {
        List<Ticket> all = list(session.player);
        int from = 0;
        if (cursor.length() > 0) {
            while (from < all.size() && !all.get(from).id.equals(cursor))
                from++;
        }
        int to = Math.min(all.size(), from + PAGE);
        long reserved = 0;
        for (Ticket ticket : all)
            if (!ticket.settled())
                reserved += ticket.stake;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        out.writeByte(kind);
        out.writeBoolean(true);
        out.writeLong(session.player.coins);
        out.writeLong(reserved);
        out.writeLong(now);
        if (kind == 5) {
            long round = now / ROUND;
            long head = round * ROUND;
            boolean open = now < head + OPEN;
            out.writeLong(round);
            out.writeLong(head);
            out.writeLong(head + OPEN);
            out.writeLong(head + OPEN);
            out.writeLong(head + ROUND);
            out.writeBoolean(open);
            out.writeByte(open ? 0 : 4);
            if (!open)
                for (int horse : order(round))
                    out.writeByte(horse);
        }
        out.writeByte(to - from);
        for (int i = from; i < to; i++)
            ticket(all.get(i), out);
        out.writeUTF(to < all.size() ? all.get(to).id : "");
        session.send(-74, bytes);
    }

    private static void ticket(Ticket ticket, DataOutputStream out) throws IOException {
        out.writeUTF(ticket.id);
        out.writeUTF(ticket.request);
        out.writeUTF(HASH);
        out.writeByte(ticket.game);
        out.writeBoolean(ticket.settled());
        out.writeLong(ticket.stake);
        out.writeLong(ticket.gross());
        out.writeLong(ticket.paid);
        out.writeLong(ticket.round);
        out.writeUTF(ticket.label);
        out.writeLong(ticket.accepted);
        out.writeLong(ticket.settledAt);
        out.writeByte(ticket.outcome.length);
        for (int value : ticket.outcome)
            out.writeByte(value);
    }

    private static void error(Session session, int kind, String code, String message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        out.writeByte(kind);
        out.writeBoolean(false);
        out.writeUTF(code);
        out.writeUTF(message);
        session.send(-74, bytes);
    }

    private static List<Ticket> list(Player player) {
        List<Ticket> list = tickets.get(player);
        if (list == null) {
            list = new ArrayList<Ticket>();
            tickets.put(player, list);
        }
        return list;
    }

    private static Ticket byRequest(Player player, String request) {
        for (Ticket ticket : list(player))
            if (ticket.request.equals(request))
                return ticket;
        return null;
    }

    private static boolean hex(String value, int length) {
        if (value.length() != length)
            return false;
        for (int i = 0; i < length; i++)
            if ("0123456789abcdef".indexOf(value.charAt(i)) < 0)
                return false;
        return true;
    }

    private static String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 32; i++)
            id.append("0123456789abcdef".charAt(random.nextInt(16)));
        return id.toString();
    }
}
