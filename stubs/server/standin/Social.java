/*
 * Part of the stand-in server: friends, visits, chat, messages, gifts and rankings. It keeps each
 * player's neighbours, the neighbour requests they received and their inbox, and answers the
 * social requests (98) and chat lines (5) from that state and the stored players:
 *   98 [5, int id]             -> 98 [5, int id, UTF name, int level, int coins, int neighbours,
 *                                     int -1000000-avatar, ubyte n, n x UTF line] (the player's info)
 *   98 [3, 85, page]           -> 98 [3, 85, ubyte n, n x (UTF text, int sender id (the coins of a
 *                                     coin gift, kind 1), UTF sender name, ubyte kind)], five a page;
 *                                     a coin gift is credited when it is delivered
 *   98 [3, 90, kind]           -> 98 [3, 90, kind, ubyte n, n x PLAYER]: 1 the neighbours, 2 the
 *                                     players suggested (those who asked first, then the others)
 *   98 [3, 93, mode]           -> 98 [3, 93, mode, ubyte n, n x PLAYER]: the players by level (1)
 *                                     or by coins (2), best first
 *   98 [1, action, ...]        -> 98 [1, action, UTF text]: 1 ask a player to be neighbours, 2 the
 *                                     same by nick, 3 accept a request, 4 drop a neighbour (then the
 *                                     new list), 5 give a bag item to neighbours, 6 a message, 7 the
 *                                     text of the SMS that recommends the game
 *   5 [int to, UTF text]       -> 5 [int message id, int from, UTF name, UTF text] to the other
 * PLAYER is int id, UTF name, int level, long coins, int avatar. What reaches a player who is
 * online is pushed at once (a message or chat line as 5, an inbox entry as a one-entry page);
 * otherwise it waits in the inbox. Inbox kinds: 1 coin gift, 2 gift, 3 notice, 4 neighbour
 * request, 5 message.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Social {
    /** The social state of each player. */
    private static final Map<Player, Social> STATES = new HashMap<Player, Social>();
    private static int lastMessageId;

    /** Neighbour ids, in the order they became neighbours. */
    private final Set<Integer> neighbours = new LinkedHashSet<Integer>();
    /** Ids of the players who asked to become neighbours, oldest first. */
    private final Set<Integer> requests = new LinkedHashSet<Integer>();
    private final List<Entry> inbox = new ArrayList<Entry>();

    private static final class Entry {
        final String text;
        final int number;
        final String name;
        final int kind;

        Entry(String text, int number, String name, int kind) {
            this.text = text;
            this.number = number;
            this.name = name;
            this.kind = kind;
        }
    }

    private Social() {
    }

    private static Social of(Player player) {
        Social state = STATES.get(player);
        if (state == null)
            STATES.put(player, state = new Social());
        return state;
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        Player player = session.player;
        if (player == null || type != 5 && type != 98)
            return false;
        synchronized (session.server) {
            if (type == 5) {
                Player to = session.server.byId(in.readInt());
                if (to != null)
                    message(session, player, to, in.readUTF());
                return true;
            }
            int group = in.readUnsignedByte();
            if (group == 5) {
                info(session, session.server.byId(in.readInt()));
            } else if (group == 3) {
                int code = in.readUnsignedByte();
                int kind = in.readUnsignedByte();
                if (code == 85)
                    page(session, kind);
                else if (code == 90 || code == 93)
                    players(session, code, kind);
                else
                    return false;
            } else if (group == 1) {
                int action = in.readUnsignedByte();
                String text = act(session, action, in);
                if (text == null)
                    return false;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = Session.payload(bytes);
                out.writeByte(1);
                out.writeByte(action);
                out.writeUTF(text);
                session.send(98, bytes);
                if (action == 4)
                    players(session, 90, 1);
            } else {
                return false;
            }
            return true;
        }
    }

    /** Applies a neighbour, gift or message action; the answer's text, or null for none. */
    private static String act(Session session, int action, DataInputStream in) throws IOException {
        Player player = session.player;
        Social mine = of(player);
        switch (action) {
        case 1:
        case 2: {
            Player other = action == 1 ? session.server.byId(in.readInt()) : session.server.find(in.readUTF());
            if (other == null)
                return "Không tìm thấy người chơi này.";
            if (other == player)
                return "Bạn không thể làm hàng xóm của chính mình.";
            if (mine.neighbours.contains(other.id))
                return "Bạn và " + other.name + " đã là hàng xóm.";
            if (of(other).requests.add(player.id))
                deliver(session.server, other, new Entry("muốn làm hàng xóm của bạn.", player.id, player.name, 4));
            return "Đã gửi lời mời làm hàng xóm tới " + other.name + ".";
        }
        case 3: {
            Player other = session.server.byId(in.readInt());
            if (other == null || !mine.requests.remove(other.id))
                return "Lời mời này không còn nữa.";
            mine.neighbours.add(other.id);
            of(other).neighbours.add(player.id);
            of(other).requests.remove(player.id);
            deliver(session.server, other, new Entry("đã đồng ý làm hàng xóm của bạn.", player.id, player.name, 3));
            return "Bạn và " + other.name + " đã là hàng xóm.";
        }
        case 4: {
            Player other = session.server.byId(in.readInt());
            if (other == null || !mine.neighbours.remove(other.id))
                return "Người này không phải hàng xóm của bạn.";
            of(other).neighbours.remove(player.id);
            return "Đã xóa " + other.name + " khỏi danh sách hàng xóm.";
        }
        case 5: {
            int item = in.readInt();
            List<Player> to = new ArrayList<Player>();
            for (int n = in.readUnsignedByte(); n > 0; n--) {
                Player other = session.server.byId(in.readInt());
                if (other == null || !mine.neighbours.contains(other.id))
                    return "Chỉ tặng quà được cho hàng xóm.";
                to.add(other);
            }
            Integer held = player.inventory.get(item);
            if (to.isEmpty() || held == null || held < to.size())
                return "Số lượng không đủ để tặng.";
            if (held == to.size())
                player.inventory.remove(item);
            else
                player.inventory.put(item, held - to.size());
            for (Player other : to) {
                Integer has = other.inventory.get(item);
                other.inventory.put(item, has == null ? 1 : has + 1);
                deliver(session.server, other, new Entry("tặng bạn " + itemName(item) + ".", player.id, player.name, 2));
            }
            return "Đã tặng " + itemName(item) + " cho " + to.size() + " hàng xóm.";
        }
        case 6: {
            Player other = session.server.byId(in.readInt());
            if (other == null)
                return "Không tìm thấy người chơi này.";
            message(session, player, other, in.readUTF());
            return "Đã gửi tin nhắn tới " + other.name + ".";
        }
        case 7:
            return "Chơi Nông Trại cùng " + player.name + ": tải game về máy rồi kết bạn với " + player.name + ".";
        }
        return null;
    }

    /** A chat line or message: pushed to the other if online, otherwise kept in the inbox. */
    private static void message(Session session, Player from, Player to, String text) throws IOException {
        Session other = session.server.online.get(to.id);
        if (other == null) {
            of(to).inbox.add(new Entry(text, from.id, from.name, 5));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeInt(++lastMessageId);
        out.writeInt(from.id);
        out.writeUTF(from.name);
        out.writeUTF(text);
        other.send(5, bytes);
    }

    /** An inbox entry: sent at once as a one-entry page to a player who is online, else kept. */
    private static void deliver(GameServer server, Player to, Entry entry) throws IOException {
        Session other = server.online.get(to.id);
        if (other == null)
            of(to).inbox.add(entry);
        else
            send(other, Collections.singletonList(entry));
    }

    /** Page p of the inbox. */
    private static void page(Session session, int p) throws IOException {
        List<Entry> inbox = of(session.player).inbox;
        send(session, inbox.subList(Math.min(p * 5, inbox.size()), Math.min(p * 5 + 5, inbox.size())));
    }

    /** Sends inbox entries as a page; the coin gifts among them are credited (and leave the inbox). */
    private static void send(Session session, List<Entry> entries) throws IOException {
        entries = new ArrayList<Entry>(entries);
        session.send(98, page(entries));
        boolean credited = false;
        for (Entry entry : entries)
            if (entry.kind == 1) {
                session.player.coins += entry.number;
                of(session.player).inbox.remove(entry);
                credited = true;
            }
        if (credited)
            Farm.world(session, 0);
    }

    private static ByteArrayOutputStream page(List<Entry> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(3);
        out.writeByte(85);
        out.writeByte(entries.size());
        for (Entry entry : entries) {
            out.writeUTF(entry.text);
            out.writeInt(entry.number);
            out.writeUTF(entry.name);
            out.writeByte(entry.kind);
        }
        return bytes;
    }

    /** A player list: the neighbours or the suggested players (90), or a ranking (93). */
    private static void players(Session session, int code, final int kind) throws IOException {
        Player player = session.player;
        Social mine = of(player);
        List<Player> list = new ArrayList<Player>();
        if (code == 90 && kind == 1) {
            for (Integer id : mine.neighbours)
                list.add(session.server.byId(id));
        } else if (code == 90) {
            for (Integer id : mine.requests)
                list.add(session.server.byId(id));
            for (Player other : session.server.players.values())
                if (other != player && !list.contains(other) && !mine.neighbours.contains(other.id))
                    list.add(other);
        } else {
            list.addAll(session.server.players.values());
            Collections.sort(list, new Comparator<Player>() {
                public int compare(Player a, Player b) {
                    return kind == 2 ? Long.compare(b.coins, a.coins)
                            : a.level != b.level ? Long.compare(b.level, a.level) : Long.compare(b.xp, a.xp);
                }
            });
        }
        if (list.size() > 20)
            list = list.subList(0, 20);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(3);
        out.writeByte(code);
        out.writeByte(kind);
        out.writeByte(list.size());
        for (Player other : list) {
            out.writeInt(other.id);
            out.writeUTF(other.name);
            out.writeInt((int) other.level);
            out.writeLong(other.coins);
            out.writeInt(other.avatar);
        }
        session.send(98, bytes);
    }

    /** A player's info, with the lines the info page shows. */
    private static void info(Session session, Player other) throws IOException {
        if (other == null)
            other = session.player;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(5);
        out.writeInt(other.id);
        out.writeUTF(other.name);
        out.writeInt((int) other.level);
        out.writeInt((int) other.coins);
        out.writeInt(of(other).neighbours.size());
        out.writeInt(-1000000 - other.avatar);
        out.writeByte(4);
        out.writeUTF("Cấp độ: " + other.level);
        out.writeUTF("Kinh nghiệm: " + other.xp + "/" + other.nextXp());
        out.writeUTF("Xu: " + other.coins);
        out.writeUTF("Hàng xóm: " + of(other).neighbours.size());
        session.send(98, bytes);
    }

    private static String itemName(int item) {
        Crop crop = Crop.find(item);
        if (crop != null)
            return "hạt giống " + crop.name;
        for (int i = 0; i < Crop.FERTILIZER_IDS.length; i++)
            if (Crop.FERTILIZER_IDS[i] == item)
                return "phân bón " + Crop.FERTILIZER_NAMES[i];
        return "quà";
    }

    /** Puts a coin gift from the system in the player's inbox; for tests. */
    static void giftCoins(GameServer server, Player to, int coins) throws IOException {
        synchronized (server) {
            deliver(server, to, new Entry("tặng bạn " + coins + " xu.", coins, "Hệ thống", 1));
        }
    }
}
