/*
 * Part of the stand-in server: the crop farm. It writes the player's snapshot that answers the crop
 * sync hello (-70 kind 0), answers the world requests (-71) with a farm's plots, bag and warehouse,
 * with the catalogue or with the farm's diary, and the legacy farm requests (99): choosing a room
 * on the main menu gets the state change (7), entering or visiting a farm gets its scene (99 with
 * the land's id). It applies the crop actions (-70) to the player's plots, or on a neighbour's farm
 * to theirs, where the diary (-71 [1,5]) records them:
 *   2 plant [plot, version, crop]: the seed leaves the bag (1 XP)
 *   3, 4, 5 water, pull weeds, remove worms [plot, version]: only when there is one (1 XP)
 *   6 fertilize [plot, version, fertilizer, crop, stage]: its seconds off the growing, once a
 *     stage (1 XP)
 *   7 harvest [plot, version]: a ripe crop's yield, a unit less for each of dryness, weeds and worms
 *     and less what was stolen, to the warehouse, with its XP and a coin a unit; it regrows while
 *     it has harvests left
 *   8 clear [plot, version, flag]; 9 buy land [next plot]; 10 upgrade warehouse [next capacity]
 *   13..18 on a neighbour's farm [land, plot, version, crop]: help water, weeds, worms (1 XP),
 *     drop weeds, drop worms, steal (a quarter of the produce, once a crop)
 * A new crop is dry at once, gets weeds a third of its growing time later and worms two thirds;
 * watering keeps it wet for half its growing time. An action naming a plot version the plot has
 * moved on from is refused; every change bumps the version. It rains for the first ten minutes of
 * every half hour of the server's clock.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Farm {
    /** The diary's names of the neighbour ops 13..18. */
    private static final String[] KINDS = { "helpWater", "helpWeed", "helpWorm", "dropWeed", "dropWorm", "steal" };
    /** What neighbours did on each farm, newest first, for its owner's diary. */
    private static final Map<Player, List<Entry>> DIARIES = new HashMap<Player, List<Entry>>();

    private static final class Entry {
        final String name;
        final String kind;
        final int plot;
        final int amount;

        Entry(String name, String kind, int plot, int amount) {
            this.name = name;
            this.kind = kind;
            this.plot = plot;
            this.amount = amount;
        }
    }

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
            else if (action == 5)
                diary(session);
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
        Player player = session.player;
        long now = session.server.now();
        if (op == 9)
            return buyLand(player, in.readInt());
        if (op == 10)
            return upgrade(player, in.readInt());
        if (op == 12)
            return Result.refused("Chưa làm được việc này.");
        Player owner = op >= 13 ? session.server.byId(in.readInt()) : player;
        if (owner == null || op >= 13 && owner == player)
            return Result.refused("Không có nông trại này.");
        Plot plot = null;
        int plotId = in.readInt();
        for (Plot each : owner.plots)
            if (each.id == plotId)
                plot = each;
        long version = in.readLong();
        if (plot == null)
            return Result.refused("Không có ô đất này.");
        if (plot.version != version)
            return Result.refused("Ô đất đã thay đổi. Hãy thử lại.");
        Crop crop = Crop.find(plot.cropId);
        if (crop == null && op != 2)
            return Result.refused("Ô đất còn trống.");
        Result result;
        switch (op) {
        case 2:
            result = plant(player, plot, Crop.find(in.readInt()), now);
            break;
        case 3:
        case 13:
            if (now < plot.dryAt)
                return Result.refused("Ô đất chưa khô.");
            plot.dryAt = now + crop.growSeconds / 2;
            result = Result.done(0, 1, "");
            break;
        case 4:
        case 14:
            if (now < plot.weedsAt)
                return Result.refused("Ô đất không có cỏ.");
            plot.weedsAt = Long.MAX_VALUE;
            result = Result.done(0, 1, "");
            break;
        case 5:
        case 15:
            if (now < plot.wormsAt)
                return Result.refused("Cây không có sâu.");
            plot.wormsAt = Long.MAX_VALUE;
            result = Result.done(0, 1, "");
            break;
        case 6:
            result = fertilize(player, plot, crop, in.readInt(), now);
            break;
        case 7:
            result = harvest(player, plot, crop, now);
            break;
        case 8:
            empty(plot);
            result = Result.done(0, 0, "");
            break;
        case 16:
            if (now >= plot.weedsAt)
                return Result.refused("Ô đất đã có cỏ.");
            plot.weedsAt = now;
            result = Result.done(0, 0, "");
            break;
        case 17:
            if (now >= plot.wormsAt)
                return Result.refused("Cây đã có sâu.");
            plot.wormsAt = now;
            result = Result.done(0, 0, "");
            break;
        default:
            result = steal(player, plot, crop, now);
            break;
        }
        if (!result.ok)
            return result;
        plot.version++;
        if (op >= 13) {
            List<Entry> diary = DIARIES.get(owner);
            if (diary == null)
                DIARIES.put(owner, diary = new ArrayList<Entry>());
            diary.add(0, new Entry(player.name, KINDS[op - 13], plot.id, op == 18 ? plot.stolen : 0));
            if (diary.size() > 100)
                diary.remove(100);
        }
        return result;
    }

    private static Result plant(Player player, Plot plot, Crop seed, long now) {
        if (plot.cropId != 0)
            return Result.refused("Ô đất đã có cây.");
        if (seed == null || !player.inventory.containsKey(seed.id))
            return Result.refused("Bạn không có hạt giống này.");
        if (player.level < seed.level)
            return Result.refused("Cần đạt cấp " + seed.level + " để trồng " + seed.name + ".");
        take(player.inventory, seed.id);
        plot.cropId = seed.id;
        plot.harvestsLeft = seed.harvests;
        start(plot, seed, now);
        return Result.done(0, 1, "");
    }

    private static Result fertilize(Player player, Plot plot, Crop crop, int fertilizer, long now) {
        int kind = -1;
        for (int i = 0; i < Crop.FERTILIZER_IDS.length; i++)
            if (Crop.FERTILIZER_IDS[i] == fertilizer)
                kind = i;
        if (kind < 0 || !player.inventory.containsKey(fertilizer))
            return Result.refused("Bạn không có loại phân này.");
        int stage = stage(plot, crop, now);
        if (stage == 5)
            return Result.refused("Cây đã chín.");
        if (plot.fertilizedStage == stage)
            return Result.refused("Giai đoạn này đã bón phân.");
        take(player.inventory, fertilizer);
        plot.fertilizedStage = stage;
        plot.plantedAt -= Crop.FERTILIZER_SECONDS[kind];
        return Result.done(0, 1, "");
    }

    /** A ripe crop's produce goes to the warehouse, with its XP and a coin a unit. */
    private static Result harvest(Player player, Plot plot, Crop crop, long now) {
        if (stage(plot, crop, now) < 5)
            return Result.refused("Cây chưa chín.");
        int quantity = produce(plot, crop, now);
        if (player.used() + quantity > player.capacity)
            return Result.refused("Kho đã đầy.");
        store(player, crop.id, quantity);
        if (--plot.harvestsLeft > 0)
            start(plot, crop, now);
        else
            empty(plot);
        return Result.done(quantity, crop.xp, "Thu hoạch " + quantity + " " + crop.name + ".");
    }

    /** A quarter of a ripe crop's produce moves to the thief's warehouse, once a crop. */
    private static Result steal(Player thief, Plot plot, Crop crop, long now) {
        if (stage(plot, crop, now) < 5)
            return Result.refused("Cây chưa chín.");
        if (plot.stolen > 0)
            return Result.refused("Ô này đã bị lấy rồi.");
        int quantity = Math.max(1, produce(plot, crop, now) / 4);
        if (thief.used() + quantity > thief.capacity)
            return Result.refused("Kho đã đầy.");
        store(thief, crop.id, quantity);
        plot.stolen = quantity;
        return Result.done(0, 0, "Lấy được " + quantity + " " + crop.name + ".");
    }

    private static Result buyLand(Player player, int land) {
        if (player.plots.size() >= 32 || land != player.plots.size() + 1)
            return Result.refused("Không mua được ô đất này.");
        if (player.level < landLevel(player))
            return Result.refused("Cần đạt cấp " + landLevel(player) + ".");
        long price = landPrice(player);
        if (player.coins < price)
            return Result.refused("Bạn không đủ xu.");
        player.plots.add(new Plot(land));
        return Result.done(-price, 0, "");
    }

    private static Result upgrade(Player player, int capacity) {
        if (capacity != player.capacity + 50)
            return Result.refused("Không nâng cấp được kho.");
        if (player.level < player.warehouseLevel)
            return Result.refused("Cần đạt cấp " + player.warehouseLevel + ".");
        long price = warehousePrice(player);
        if (player.coins < price)
            return Result.refused("Bạn không đủ xu.");
        player.capacity = capacity;
        player.warehouseLevel++;
        return Result.done(-price, 0, "");
    }

    /** A crop starts growing (planted or regrowing): dry at once, weeds and worms later. */
    private static void start(Plot plot, Crop crop, long now) {
        plot.plantedAt = now;
        plot.dryAt = now;
        plot.weedsAt = now + crop.growSeconds / 3;
        plot.wormsAt = now + crop.growSeconds * 2 / 3;
        plot.stolen = 0;
        plot.fertilizedStage = 0;
    }

    private static void empty(Plot plot) {
        plot.cropId = 0;
        plot.harvestsLeft = 0;
        plot.dryAt = Long.MAX_VALUE;
        plot.weedsAt = Long.MAX_VALUE;
        plot.wormsAt = Long.MAX_VALUE;
        plot.stolen = 0;
    }

    private static void take(Map<Integer, Integer> items, int id) {
        int left = items.get(id) - 1;
        if (left > 0)
            items.put(id, left);
        else
            items.remove(id);
    }

    private static void store(Player player, int id, int quantity) {
        Integer held = player.warehouse.get(id);
        if (quantity > 0)
            player.warehouse.put(id, (held == null ? 0 : held) + quantity);
    }

    /** Growth stage 1..4 while growing, 5 when ripe. */
    private static int stage(Plot plot, Crop crop, long now) {
        long grown = now - plot.plantedAt;
        return grown >= crop.growSeconds ? 5 : 1 + (int) (Math.max(0, grown) * 4 / crop.growSeconds);
    }

    /** The crop's produce: its yield, less a unit for each of dryness, weeds and worms, less what was stolen. */
    private static int produce(Plot plot, Crop crop, long now) {
        int problems = (now >= plot.dryAt ? 1 : 0) + (now >= plot.weedsAt ? 1 : 0) + (now >= plot.wormsAt ? 1 : 0);
        return Math.max(0, crop.yield - problems - plot.stolen);
    }

    /** The -71 diary of the player's own farm. */
    static void diary(Session session) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        out.writeByte(5);
        synchronized (session.server) {
            List<Entry> diary = DIARIES.get(session.player);
            int n = diary == null ? 0 : diary.size();
            out.writeByte(n);
            for (int i = 0; i < n; i++) {
                Entry entry = diary.get(i);
                out.writeUTF(entry.name);
                out.writeUTF(entry.kind);
                out.writeInt(entry.plot);
                out.writeByte(0);
                out.writeInt(entry.amount);
                out.writeInt(0);
            }
        }
        session.send(-71, bytes);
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
        synchronized (session.server) {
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
            out.writeLong(nextLand == 0 ? 0 : landLevel(owner));
            out.writeInt(owner.capacity + 50);
            out.writeLong(warehousePrice(owner));
            out.writeLong(owner.warehouseLevel);
        }
        long phase = now % 1800;
        out.writeBoolean(phase < 600);
        out.writeInt(phase < 600 ? (int) (600 - phase) : 0);
        session.send(-71, bytes);
    }

    static long landPrice(Player player) {
        return 500L * player.plots.size();
    }

    /** The level a player needs to buy the next plot. */
    static long landLevel(Player player) {
        return player.plots.size() / 4;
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
        long grown = crop == null ? 0 : Math.min(crop.growSeconds, Math.max(0, now - plot.plantedAt));
        boolean ripe = crop != null && grown >= crop.growSeconds;
        int percent = crop == null ? 0 : (int) (grown * 100 / crop.growSeconds);
        boolean dry = crop != null && now >= plot.dryAt;
        boolean weeds = crop != null && now >= plot.weedsAt;
        boolean worms = crop != null && now >= plot.wormsAt;
        out.writeByte(crop == null ? 0 : 1);
        out.writeByte(crop == null ? 0 : produce(plot, crop, now));
        out.writeByte(crop == null ? 0 : crop.yield);
        out.writeByte(crop == null ? 0 : stage(plot, crop, now));
        out.writeByte(crop == null ? 0 : 1);
        out.writeBoolean(ripe);
        out.writeByte(percent);
        out.writeByte(dry ? 0 : 100);
        out.writeInt(crop == null || ripe ? -1 : (int) (crop.growSeconds - grown));
        out.writeBoolean(dry);
        out.writeBoolean(weeds);
        out.writeBoolean(worms);
        out.writeInt(weeds ? 1 : 0);
        out.writeInt(worms ? 1 : 0);
        out.writeBoolean(plot.stolen > 0);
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
            out.writeUTF(crop.group);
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
