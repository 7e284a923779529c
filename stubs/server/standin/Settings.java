/*
 * Part of the stand-in server: feedback, gift codes, notices and the activation SMS that a new
 * account is asked to send (to ACTIVATION_PHONE: ACTIVATION_TEXT, the name and the '?' where the
 * client puts its own tail). Feedback (101) is kept and thanked with a notice quoting its length;
 * a gift code (-76) from the server's own small list credits its coins once to each player (then
 * the player's own world, -71, shows the new coins), any other code is refused; a notice the
 * operator posts is pushed to every player online (37: a kind byte, 0 notice, 1 passing line, 2
 * link to view, 3 link to download the game, then its text).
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
import java.util.Set;

final class Settings {
    static final String ACTIVATION_PHONE = "8055";
    static final String ACTIVATION_TEXT = "NT KH ";
    /** The gift codes, in upper case, and the coins each gives. */
    private static final Map<String, Long> CODES = new HashMap<String, Long>();
    static {
        CODES.put("TANTHU", 2000L);
        CODES.put("NONGDAN2024", 5000L);
        CODES.put("MUA-XUAN_10K", 10000L);
        CODES.put("CHANNUOI", 300000L);
    }
    /** The codes each player has redeemed. */
    private static final Map<Player, Set<String>> redeemed = new HashMap<Player, Set<String>>();
    /** The feedback each player has sent. */
    private static final Map<Player, List<String>> feedback = new HashMap<Player, List<String>>();

    private Settings() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        Player player = session.player;
        if (player == null)
            return false;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        if (type == 101) {
            String text = in.readUTF().trim();
            int count;
            synchronized (session.server) {
                if (!feedback.containsKey(player))
                    feedback.put(player, new ArrayList<String>());
                if (text.length() > 0)
                    feedback.get(player).add(text);
                count = feedback.get(player).size();
            }
            out.writeByte(0);
            out.writeUTF(text.length() == 0 ? "Góp ý" : "Cảm ơn bạn!");
            out.writeUTF(text.length() == 0 ? "Bạn chưa viết góp ý."
                    : "Đã nhận góp ý thứ " + count + " của bạn (" + text.length() + " ký tự).");
            session.send(37, bytes);
            return true;
        }
        if (type == -76 && in.readByte() == 1) {
            String code = in.readUTF().trim().toUpperCase();
            Long coins = CODES.get(code);
            boolean ok;
            synchronized (session.server) {
                if (!redeemed.containsKey(player))
                    redeemed.put(player, new HashSet<String>());
                ok = coins != null && redeemed.get(player).add(code);
                if (ok)
                    player.coins += coins;
            }
            out.writeByte(1);
            out.writeBoolean(ok);
            out.writeLong(ok ? coins : 0);
            out.writeUTF(ok ? "Đã cộng xu của code " + code + " vào tài khoản."
                    : coins == null ? "Code không hợp lệ." : "Bạn đã dùng code này rồi.");
            session.send(-76, bytes);
            if (ok)
                Farm.world(session, 0);
            return true;
        }
        return false;
    }

    /** Pushes a notice (kind 0..3; link only for 2 and 3) to every player online. */
    static void post(GameServer server, int kind, String text, String link) throws IOException {
        List<Session> sessions;
        synchronized (server) {
            sessions = new ArrayList<Session>(server.online.values());
        }
        for (Session session : sessions) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = Session.payload(bytes);
            out.writeByte(kind);
            out.writeUTF(kind == 0 ? "Thông báo" : text);
            if (kind != 1)
                out.writeUTF(kind == 0 ? text : link);
            session.send(37, bytes);
        }
    }
}
