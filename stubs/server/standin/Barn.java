/*
 * Part of the stand-in server: the barn. Each player has two pens of animals (BarnAnimal) and a
 * barn bag of feed, grass, medicine, worms and products. 97 [0] asks for the own barn scene
 * (entering it, which lets Games offer a mini-game), 97 [11, id] for a friend's (the own id moves
 * the client to state 11 first, 7 [11], whose 97 [0] then gets the scene). The scene (-72) is: byte
 * 1, UTF barn hash, int land; the owner's UTF name, long level, xp, next level's xp and coins; per
 * pen ubyte places and long price of one more place (0 = full size); ubyte n animals (int id, long
 * version, int species, byte pen, byte stage, byte energy, byte health, byte products, long sale
 * price, int markdown); ubyte m bag slots of the viewer (int item, int count, long unit sale price,
 * 0 = not sold). act applies the -70 barn ops for Cultivation (32 buy an animal, 33 buy feed, 35
 * make feed from warehouse crops, 36/41 feed an own/friend's animal, 37/42 cure one, 38 collect a
 * pen's products, 39/40 sell an animal alive/for meat, 43 steal a product, 44 sell products, 47
 * expand a pen); the receipt's effect count is the products put in the bag. afterReceipt sends the
 * scene of the barn on show again.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Barn {
    static final String HASH = "34335838c647668540255098cc1dac5798eb077b0fa897b442d3828291fd328c";
    /** Per species: chicken, duck, pig, cow, ostrich. */
    static final int[] SPECIES = { 20001, 20005, 20003, 20002, 20004 };
    static final long[] BUY = { 70000, 80000, 140000, 210000, 160000 };
    static final long[] NEWBORN = { 35000, 40000, 35000, 105000, 80000 };
    static final long[] ADULT = { 105000, 120000, 500000, 315000, 240000 };
    static final int[] PEN = { 0, 0, 1, 1, 1 };
    static final long[] GROW = { 3600, 3600, 7200, 7200, 7200 };
    /** Seconds per product and the product (0: raised for meat) with its base price. */
    static final long[] PRODUCE = { 1800, 1800, 0, 3600, 3600 };
    static final int[] PRODUCT = { 40101, 40102, 0, 40104, 40105 };
    static final long[] PRODUCT_PRICES = { 10000, 15000, 0, 26000, 30000 };
    static final int[][] EDIBLE = { { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13 }, { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13 },
            { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 }, { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 },
            { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 } };
    static final int HUNGRY = 35;
    /** The barn shop's goods (feeds, grass, medicine) and their unit prices. */
    static final int[] FEEDS = { 1, 2, 3, 5, 12, 64 };
    static final long[] FEED_PRICES = { 1775, 2194, 2582, 2819, 180, 3000 };
    static final int MEDICINE = 64;
    /** Feed crafting: the craft id is the feed's item id, made one for one from the crop. */
    static final int[] CRAFT_CROPS = { 10001, 10002, 10003, 10004, 10005, 10006, 10007, 10008, 10009, 10010, 57 };
    static final int[] CRAFT_LEVELS = { 1, 3, 5, 8, 6, 10, 12, 14, 16, 34, 30 };
    static final int CRAFT_MAX = 999;
    static final int PLACES = 4;
    static final int MAX_PLACES = 12;

    /** One player's barn. */
    static final class Yard {
        final int[] places = { PLACES, PLACES };
        final List<BarnAnimal> animals = new ArrayList<BarnAnimal>();
        final Map<Integer, Integer> bag = new LinkedHashMap<Integer, Integer>();
    }

    private static final Map<Player, Yard> yards = new HashMap<Player, Yard>();
    /** The barn each session has on show. */
    private static final Map<Session, Player> shown = new WeakHashMap<Session, Player>();
    private static int lastId;

    private Barn() {
    }

    static Yard yard(Player player) {
        Yard yard = yards.get(player);
        if (yard == null) {
            yard = new Yard();
            yards.put(player, yard);
        }
        return yard;
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        Player player = session.player;
        if (type != 97 || player == null)
            return false;
        int code = in.readUnsignedByte();
        if (code == 0) {
            scene(session, player);
            Games.barnEntered(session);
        } else if (code == 11) {
            int id = in.readInt();
            Player owner = session.server.byId(id);
            if (id == player.id) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                Session.payload(bytes).writeByte(11);
                session.send(7, bytes);
            } else {
                scene(session, owner == null ? player : owner);
            }
        } else {
            return false;
        }
        return true;
    }

    static void afterReceipt(Session session) throws IOException {
        Player owner;
        synchronized (session.server) {
            owner = shown.get(session);
        }
        scene(session, owner == null ? session.player : owner);
    }

    /** Sends the scene of owner's barn, with the viewer's bag, and notes it as on show. */
    static void scene(Session session, Player owner) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        synchronized (session.server) {
            long now = session.server.now();
            Yard yard = yard(owner);
            shown.put(session, owner);
            out.writeByte(1);
            out.writeUTF(HASH);
            out.writeInt(owner.id);
            out.writeUTF(owner.name);
            out.writeLong(owner.level);
            out.writeLong(owner.xp);
            out.writeLong(owner.nextXp());
            out.writeLong(owner.coins);
            for (int pen = 0; pen < 2; pen++) {
                out.writeByte(yard.places[pen]);
                out.writeLong(placePrice(yard, pen));
            }
            out.writeByte(yard.animals.size());
            for (BarnAnimal animal : yard.animals) {
                animal.update(now);
                out.writeInt(animal.id);
                out.writeLong(animal.version);
                out.writeInt(SPECIES[animal.kind]);
                out.writeByte(animal.pen);
                out.writeByte(animal.grown(now) ? 1 : 0);
                out.writeByte(animal.energy(now));
                out.writeByte(animal.sick ? 1 : 0);
                out.writeByte(animal.products);
                out.writeLong(animal.price(now));
                out.writeInt(animal.markdown(now));
            }
            Map<Integer, Integer> bag = yard(session.player).bag;
            out.writeByte(bag.size());
            for (Map.Entry<Integer, Integer> item : bag.entrySet()) {
                out.writeInt(item.getKey());
                out.writeInt(item.getValue());
                out.writeLong(productPrice(item.getKey(), now));
            }
        }
        session.send(-72, bytes);
    }

    /** The price of one more place in a pen, 0 once it has MAX_PLACES. */
    static long placePrice(Yard yard, int pen) {
        return yard.places[pen] < MAX_PLACES ? 10000L * yard.places[pen] : 0;
    }

    /** A product's unit price this hour: 90 to 110 % of its base price; 0 for what is not sold. */
    static long productPrice(int item, long now) {
        int kind = indexOf(PRODUCT, item);
        return kind < 0 ? 0 : PRODUCT_PRICES[kind] * (90 + now / 3600 % 5 * 5) / 100;
    }

    /** Applies barn op 32..47 of the session's player (Cultivation holds the server's lock). */
    static Result act(Session session, int op, DataInputStream in) throws IOException {
        Player player = session.player;
        Yard yard = yard(player);
        long now = session.server.now();
        switch (op) {
        case 32: {
            int kind = indexOf(SPECIES, in.readInt());
            long price = in.readLong();
            if (kind < 0 || price != BUY[kind])
                return Result.refused("Giá đã thay đổi. Hãy thử lại.");
            if (player.coins < price)
                return Result.refused("Bạn không đủ tiền");
            int count = 0;
            for (BarnAnimal animal : yard.animals)
                if (animal.pen == PEN[kind])
                    count++;
            if (count >= yard.places[PEN[kind]])
                return Result.refused("Chuồng đã đầy. Hãy mở rộng chuồng.");
            yard.animals.add(new BarnAnimal(++lastId, kind, now));
            return done(-price, 0, 0);
        }
        case 33: {
            int item = in.readInt();
            int quantity = in.readInt();
            long price = in.readLong();
            int index = indexOf(FEEDS, item);
            if (index < 0 || price != FEED_PRICES[index])
                return Result.refused("Giá đã thay đổi. Hãy thử lại.");
            if (player.coins < price * quantity)
                return Result.refused("Bạn không đủ tiền");
            add(yard.bag, item, quantity);
            return done(-price * quantity, 0, 0);
        }
        case 35: {
            int craft = in.readInt();
            int quantity = in.readInt();
            if (craft < 1 || craft > CRAFT_CROPS.length)
                return Result.refused("Chưa làm được việc này.");
            Integer crops = player.warehouse.get(CRAFT_CROPS[craft - 1]);
            if (player.level < CRAFT_LEVELS[craft - 1])
                return Result.refused("Cần cấp " + CRAFT_LEVELS[craft - 1] + " để chế biến thức ăn này.");
            if (crops == null || crops < quantity)
                return Result.refused("Trong kho không đủ nông sản.");
            if (count(yard.bag, craft) + quantity > CRAFT_MAX)
                return Result.refused("Túi đã đầy loại thức ăn này.");
            add(player.warehouse, CRAFT_CROPS[craft - 1], -quantity);
            add(yard.bag, craft, quantity);
            return done(0, 0, 0);
        }
        case 36:
        case 41: {
            Player owner = op == 41 ? session.server.byId(in.readInt()) : player;
            BarnAnimal animal = animal(owner, in.readInt(), in.readLong());
            int food = in.readInt();
            if (animal == null)
                return Result.refused("Con vật đã thay đổi. Hãy thử lại.");
            if (animal.energy(now) >= HUNGRY)
                return Result.refused("Con vật chưa đói.");
            if (indexOf(EDIBLE[animal.kind], food) < 0 || count(yard.bag, food) < 1)
                return Result.refused("Trong túi không có thức ăn cho con vật này.");
            add(yard.bag, food, -1);
            animal.update(now);
            animal.fedAt = now;
            animal.version++;
            return done(0, 1, 0);
        }
        case 37:
        case 42: {
            Player owner = op == 42 ? session.server.byId(in.readInt()) : player;
            BarnAnimal animal = animal(owner, in.readInt(), in.readLong());
            if (animal == null)
                return Result.refused("Con vật đã thay đổi. Hãy thử lại.");
            animal.update(now);
            if (!animal.sick)
                return Result.refused("Con vật không bị bệnh.");
            if (count(yard.bag, MEDICINE) < 1)
                return Result.refused("Trong túi không có thuốc.");
            add(yard.bag, MEDICINE, -1);
            animal.sick = false;
            animal.wellSince = now;
            animal.version++;
            return done(0, 1, 0);
        }
        case 38: {
            int pen = in.readByte();
            int collected = 0;
            for (BarnAnimal animal : yard.animals) {
                animal.update(now);
                if (animal.pen == pen && animal.products > 0) {
                    add(yard.bag, PRODUCT[animal.kind], animal.products);
                    collected += animal.products;
                    animal.products = 0;
                    animal.version++;
                }
            }
            if (collected == 0)
                return Result.refused("Chưa có sản phẩm để thu.");
            return done(0, collected, collected);
        }
        case 39:
        case 40: {
            BarnAnimal animal = animal(player, in.readInt(), in.readLong());
            long price = in.readLong();
            int markdown = in.readInt();
            if (animal == null)
                return Result.refused("Con vật đã thay đổi. Hãy thử lại.");
            animal.update(now);
            if (price != animal.price(now) || markdown != animal.markdown(now))
                return Result.refused("Giá đã thay đổi. Hãy thử lại.");
            yard.animals.remove(animal);
            return done(price, 0, 0);
        }
        case 43: {
            BarnAnimal animal = animal(session.server.byId(in.readInt()), in.readInt(), in.readLong());
            if (animal == null)
                return Result.refused("Con vật đã thay đổi. Hãy thử lại.");
            animal.update(now);
            if (animal.products < 1)
                return Result.refused("Chưa có sản phẩm để lấy.");
            animal.products--;
            animal.version++;
            add(yard.bag, PRODUCT[animal.kind], 1);
            return done(0, 0, 1);
        }
        case 44: {
            int item = in.readInt();
            int quantity = in.readInt();
            long price = in.readLong();
            if (count(yard.bag, item) < quantity)
                return Result.refused("Trong túi không đủ sản phẩm.");
            if (price != productPrice(item, now))
                return Result.refused("Giá đã thay đổi. Hãy thử lại.");
            add(yard.bag, item, -quantity);
            return done(price * quantity, 0, 0);
        }
        case 47: {
            int pen = in.readByte();
            int quantity = in.readInt();
            long price = in.readLong();
            if (price != placePrice(yard, pen) || yard.places[pen] + quantity > MAX_PLACES)
                return Result.refused("Giá đã thay đổi. Hãy thử lại.");
            if (player.coins < price * quantity)
                return Result.refused("Bạn không đủ tiền");
            yard.places[pen] += quantity;
            return done(-price * quantity, 0, 0);
        }
        default:
            return Result.refused("Chưa làm được việc này.");
        }
    }

    /** A done barn action; its effect count is the products it put in the bag. */
    private static Result done(long money, long xp, int products) {
        Result result = Result.done(money, xp, "");
        result.effects = products;
        return result;
    }

    /** The owner's animal with this id, if the version is still the one the client saw. */
    private static BarnAnimal animal(Player owner, int id, long version) {
        if (owner != null)
            for (BarnAnimal animal : yard(owner).animals)
                if (animal.id == id && animal.version == version)
                    return animal;
        return null;
    }

    private static int count(Map<Integer, Integer> items, int item) {
        Integer count = items.get(item);
        return count == null ? 0 : count;
    }

    /** Adds (or with a negative quantity takes) items; a slot that runs empty goes. */
    private static void add(Map<Integer, Integer> items, int item, int quantity) {
        int count = count(items, item) + quantity;
        if (count > 0)
            items.put(item, count);
        else
            items.remove(item);
    }

    private static int indexOf(int[] table, int value) {
        for (int i = 0; i < table.length; i++)
            if (table[i] == value)
                return i;
        return -1;
    }
}
