/*
 * Part of the stand-in server: the barn's mini-games (94). When a player enters his barn the
 * server offers one of them, the egg game and the Stable game in turn. "Có" (94 [2, offer, game])
 * gets the game's data: for the egg game the play time and the drawn order of eggs (3 hens a
 * row; type 0 gives 2 points, 1 gives 1, 2 takes 5), for the Stable the play time, the loose
 * animals and the pens with their room. The result (94 [4, offer, game, ...]) is checked against
 * that data, a score being at most what the caught eggs or the free room allow, and rewarded with
 * 100 coins and 1 XP a point.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class GamesMini {
    static final int EGG = 1, STABLE = 2;
    static final int EGG_SECONDS = 15, EGGS = 30, STABLE_SECONDS = 15;
    private static final Random random = new Random(94);
    private static final Map<Player, Offer> offers = new HashMap<Player, Offer>();
    private static int lastId;

    private static final class Offer {
        int id;
        int game;
        boolean started;
        boolean done;
        byte[] eggs;
        int room;
    }

    private GamesMini() {
    }

    /** Offers the player the next mini-game: the other one than last time. */
    static void offer(Session session) throws IOException {
        synchronized (session.server) {
            Offer last = offers.get(session.player);
            Offer offer = new Offer();
            offer.id = lastId = lastId % 100 + 1;
            offer.game = last != null && last.game == EGG ? STABLE : EGG;
            offers.put(session.player, offer);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = Session.payload(bytes);
            out.writeByte(0);
            out.writeByte(offer.id);
            out.writeByte(offer.game);
            out.writeUTF(offer.game == EGG ? "Gà đang đẻ trứng! Bạn có muốn hứng trứng không?"
                    : "Gia súc sổng chuồng! Bạn có muốn lùa chúng về chuồng không?");
            session.send(94, bytes);
        }
    }

    static boolean handle(Session session, DataInputStream in) throws IOException {
        int action = in.readByte();
        int id = in.readByte();
        int game = in.readByte();
        if (action != 2 && action != 4)
            return false;
        synchronized (session.server) {
            Player player = session.player;
            Offer offer = offers.get(player);
            if (offer == null || offer.id != id || offer.game != game || offer.done
                    || offer.started == (action == 2))
                return true;
            if (action == 2) {
                offer.started = true;
                start(session, offer);
                return true;
            }
            offer.done = true;
            int score = in.readInt();
            int bound = 0;
            if (game == EGG) {
                byte[] caught = new byte[in.readInt()];
                in.readFully(caught);
                if (caught.length != offer.eggs.length)
                    return true;
                for (int i = 0; i < caught.length; i++)
                    if (caught[i] == 1)
                        bound += offer.eggs[i] == 0 ? 2 : offer.eggs[i] == 1 ? 1 : 0;
            } else {
                bound = offer.room;
            }
            int points = Math.max(0, Math.min(score, bound));
            Result reward = Result.done(points * 100L, points, "");
            Cultivation.book(player, reward);
            // The own world first, so that the client's coins already hold the reward it shows.
            Farm.world(session, 0);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = Session.payload(bytes);
            out.writeByte(5);
            out.writeByte(id);
            out.writeByte(game);
            out.writeInt((int) reward.money);
            out.writeInt((int) reward.xp);
            out.writeInt(0);
            out.writeInt(0);
            out.writeUTF("Bạn được " + points + " điểm: nhận " + reward.money + " xu và " + reward.xp
                    + " kinh nghiệm.");
            session.send(94, bytes);
        }
        return true;
    }

    /** Draws the game's data and sends it (action 3). */
    private static void start(Session session, Offer offer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(3);
        out.writeByte(offer.id);
        out.writeByte(offer.game);
        if (offer.game == EGG) {
            offer.eggs = new byte[EGGS];
            for (int i = 0; i < EGGS; i++)
                offer.eggs[i] = (byte) (random.nextInt(5) < 3 ? 0 : random.nextInt(2) + 1);
            out.writeInt(EGG_SECONDS);
            out.writeInt(EGGS);
            out.write(offer.eggs);
        } else {
            int pens = 2 + random.nextInt(2);
            int loose = 0;
            out.writeInt(STABLE_SECONDS);
            ByteArrayOutputStream penBytes = new ByteArrayOutputStream();
            for (int i = 0; i < pens; i++) {
                int room = 3 + random.nextInt(4);
                int in = random.nextInt(room);
                offer.room += room - in;
                loose += room - in;
                penBytes.write(i + 1);
                penBytes.write(in);
                penBytes.write(room);
            }
            out.writeInt(loose);
            out.writeInt(pens);
            out.write(penBytes.toByteArray());
        }
        session.send(94, bytes);
    }
}
