/*
 * Part of the stand-in server: the crop sync (-70). A hello gets the player's snapshot. An action
 * (kind 1) must carry the next
 * sequence number of the player's land; an older one is answered as replayed and changes nothing.
 * The action's op picks who applies it (1 and 11 the shop, 2..18 the farm, 32..47 the barn); the
 * coins and XP it earns are booked here, a level rises when the XP reaches its limit, and the
 * receipt carries the player's new state.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class Cultivation {
    private Cultivation() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        Player player = session.player;
        if (type != -70 || player == null)
            return false;
        in.readByte();
        if (in.readByte() == 0) {
            Farm.snapshot(session);
            return true;
        }
        long seq = in.readLong();
        int op = in.readByte();
        Result result;
        boolean replayed = seq <= player.watermark;
        synchronized (session.server) {
            if (replayed) {
                result = Result.done(0, 0, "");
            } else {
                player.watermark = seq;
                result = op == 1 || op == 11 ? Shop.act(session, op, in)
                        : op <= 18 ? Farm.act(session, op, in) : Barn.act(session, op, in);
                if (result.ok)
                    book(player, result);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        out.writeByte(1);
        out.writeLong(seq);
        out.writeBoolean(result.ok);
        out.writeBoolean(replayed);
        out.writeInt(result.ok ? result.effects : 0);
        out.writeLong(result.ok && !replayed ? result.money : 0);
        out.writeLong(result.ok ? result.xp : 0);
        out.writeLong(result.ok && !replayed ? result.xp : 0);
        out.writeUTF(result.message);
        out.writeUTF(result.notice);
        Farm.state(player, out);
        session.send(-70, bytes);
        if (!replayed && op >= 32)
            Barn.afterReceipt(session);
        return true;
    }

    /** Books the coins and XP an action earned. */
    static void book(Player player, Result result) {
        player.coins += result.money;
        player.xp += result.xp;
        while (player.xp >= player.nextXp()) {
            player.xp -= player.nextXp();
            player.level++;
        }
    }
}
