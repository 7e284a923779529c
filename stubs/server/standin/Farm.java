/*
 * Part of the stand-in server: the crop farm. It writes the player's snapshot that answers the crop
 * sync hello (-70 kind 0), answers the world requests (-71) with a farm's plots, bag and warehouse
 * or with the catalogue, and the legacy farm requests (99): choosing a room on the main menu gets
 * the state change (7), entering or visiting a farm gets its scene (99 with the land's id).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

final class Farm {
    private Farm() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        Player player = session.player;
        if (player == null)
            return false;
        if (type == -71) {
            in.readByte();
            int action = in.readUnsignedByte();
            if (action == 0)
                world(session, in.readInt());
            else if (action == 1)
                catalogue(session);
            else
                return false;
            return true;
        }
        if (type == 99) {
            int code = in.readUnsignedByte();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = Session.payload(bytes);
            if (code == 3) {
                int room = in.readUnsignedByte();
                out.writeByte(room == 122 ? 11 : room == 123 ? 16 : 10);
                session.send(7, bytes);
            } else if (code == 0 || (code == 1 && in.readUnsignedByte() == 96)) {
                Player owner = code == 0 ? player : session.server.byId(in.readInt());
                out.writeInt(owner == null ? player.id : owner.id);
                session.send(99, bytes);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    /** Applies a crop action (-70 ops 2..10 and 12..18). */
    static Result act(Session session, int op, DataInputStream in) throws IOException {
        return Result.refused("Chưa làm được việc này.");
    }

    /** The -70 kind-0 snapshot: land, rules hash, watermark and progression. */
    static void snapshot(Session session) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        out.writeByte(0);
        state(session.player, out);
        session.send(-70, bytes);
    }

    /** The part of every -70 message after its header. */
    static void state(Player player, DataOutputStream out) throws IOException {
        out.writeInt(player.id);
        out.writeUTF(Crop.HASH);
        out.writeLong(player.watermark);
        out.writeByte(1);
        out.writeLong(player.level);
        out.writeLong(player.xp);
        out.writeLong(player.nextXp());
        out.writeLong(0);
        out.writeLong(player.coins);
        out.writeInt(player.capacity);
        out.writeInt(player.used());
    }

    /** The -71 world of one farm (land 0 is the player's own). */
    static void world(Session session, int land) throws IOException {
        Player actor = session.player;
        Player owner = land == 0 ? actor : session.server.byId(land);
        if (owner == null)
            owner = actor;
        long now = session.server.now();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(3);
        out.writeByte(0);
        out.writeInt(actor.id);
        out.writeInt(owner.id);
        out.writeUTF(owner.name);
        out.writeLong(owner.level);
        out.writeLong(owner.xp);
        out.writeLong(owner.nextXp());
        out.writeLong(owner.coins);
        out.writeInt(owner.capacity);
        out.writeInt(owner.used());
        out.writeLong(actor.watermark);
        out.writeUTF(Crop.HASH);
        out.writeByte(owner.plots.size());
        for (Plot plot : owner.plots)
            plot(plot, now, out);
        stock(actor.inventory, false, out);
        stock(owner.warehouse, true, out);
        int nextLand = owner.plots.size() < 32 ? owner.plots.size() + 1 : 0;
        out.writeByte(nextLand);
        out.writeLong(nextLand == 0 ? 0 : landPrice(owner));
        out.writeLong(nextLand == 0 ? 0 : owner.plots.size() / 4);
        out.writeInt(owner.capacity + 50);
        out.writeLong(warehousePrice(owner));
        out.writeLong(owner.warehouseLevel + 1);
        out.writeBoolean(false);
        out.writeInt(0);
        session.send(-71, bytes);
    }

    static long landPrice(Player player) {
        return 500L * player.plots.size();
    }

    static long warehousePrice(Player player) {
        return 1000L * player.warehouseLevel;
    }

    private static void stock(Map<Integer, Integer> items, boolean priced, DataOutputStream out) throws IOException {
        out.writeByte(items.size());
        for (Map.Entry<Integer, Integer> item : items.entrySet()) {
            out.writeInt(item.getKey());
            out.writeInt(item.getValue());
            if (priced) {
                Crop crop = Crop.find(item.getKey());
                out.writeLong(crop == null ? 0 : crop.unitPrice);
            }
        }
    }

    private static void plot(Plot plot, long now, DataOutputStream out) throws IOException {
        Crop crop = Crop.find(plot.cropId);
        out.writeInt(plot.id);
        out.writeLong(plot.version);
        out.writeInt(crop == null ? 0 : crop.id);
        out.writeUTF(crop == null ? "" : crop.name);
        long grown = crop == null ? 0 : Math.min(crop.growSeconds, now - plot.plantedAt);
        boolean ripe = crop != null && grown >= crop.growSeconds;
        int percent = crop == null ? 0 : (int) (grown * 100 / crop.growSeconds);
        out.writeByte(crop == null ? 0 : 1);
        out.writeByte(crop == null ? 0 : crop.yield);
        out.writeByte(crop == null ? 0 : crop.yield);
        out.writeByte(crop == null ? 0 : ripe ? 5 : 1 + percent * 4 / 100);
        out.writeByte(crop == null ? 0 : 1);
        out.writeBoolean(ripe);
        out.writeByte(percent);
        out.writeByte(plot.dry ? 0 : 100);
        out.writeInt(crop == null || ripe ? -1 : (int) (crop.growSeconds - grown));
        out.writeBoolean(plot.dry);
        out.writeBoolean(plot.weeds);
        out.writeBoolean(plot.worms);
        out.writeInt(plot.weeds ? 1 : 0);
        out.writeInt(plot.worms ? 1 : 0);
        out.writeBoolean(false);
        out.writeByte(0);
    }

    /** The -71 catalogue: crops, the three fertilizers, no other products. */
    static void catalogue(Session session) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(3);
        out.writeByte(1);
        out.writeUTF(Crop.HASH);
        out.writeByte(Crop.ALL.length);
        for (Crop crop : Crop.ALL) {
            out.writeInt(crop.id);
            out.writeUTF(crop.name);
            out.writeUTF("Rau");
            out.writeInt(crop.level);
            out.writeLong(crop.seedPrice);
            out.writeLong(crop.unitPrice);
            out.writeInt(crop.growSeconds);
            out.writeInt(crop.harvests > 1 ? crop.growSeconds : 0);
            out.writeByte(crop.harvests);
            out.writeInt(crop.yield);
            out.writeLong(crop.xp);
            out.writeBoolean(false);
        }
        out.writeByte(3);
        for (int i = 0; i < 3; i++) {
            out.writeInt(Crop.FERTILIZER_IDS[i]);
            out.writeUTF(Crop.FERTILIZER_NAMES[i]);
            out.writeInt(1);
            out.writeLong(Crop.FERTILIZER_PRICES[i]);
            out.writeInt(Crop.FERTILIZER_SECONDS[i]);
            out.writeInt(1);
        }
        out.writeByte(0);
        session.send(-71, bytes);
    }
}
