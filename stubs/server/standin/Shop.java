/*
 * Part of the stand-in server: the shops, the wardrobe and the warehouse sales.
 * - -70 op 1 buys seeds or fertilizer into the bag (item, quantity, the unit price the client
 *   saw), refused for want of coins; op 11 sells a quote, refused once its 30 seconds are over.
 * - -71 action 2 quotes produce of the warehouse at the market's price (ShopMarket), action 6
 *   tells the market's multipliers and history.
 * - 39: [0] the avatar list, [1, UTF name] buys an avatar.
 * - 96 [11, 2 or 3, int id]: sells (at half the shop price) or discards a bag item; the answer is
 *   a text (36) and the own world (-71).
 * - 100, the wardrobe: [2, byte g] enters it with gender g (0 or 1) or leaves it (2), [4, int id]
 *   saves the outfit on, [7, int id] uses an owned avatar, [8, n, ids] sells clothes (at half
 *   price), [9, n, ids] puts a set of clothes on, buying the pieces not owned yet. Each gets
 *   100 [kind, UTF text, long coins], kind 1 with the wardrobe after it (see InventoryScreen).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Shop {
    static final int QUOTE_SECONDS = 30;
    /** The avatars of the shop; an avatar's id is its place in the list, from 1. */
    static final String[] AVATAR_NAMES = { "Nông dân", "Cô thôn nữ", "Cao bồi", "Công chúa" };
    static final String[] AVATAR_LABELS = { "Áo nâu", "Nón lá", "Mũ rộng vành", "Váy hồng" };
    static final int[] AVATAR_PRICES = { 0, 300, 800, 1500 };
    /** The clothes: id, name, price and the gender each is made for (-1 both). */
    static final int[] CLOTHES_IDS = { 1001, 1002, 1003, 1004, 1005 };
    static final String[] CLOTHES_NAMES = { "Áo thun", "Quần jean", "Áo sơ mi", "Váy hoa", "Mũ rơm" };
    static final long[] CLOTHES_PRICES = { 100, 150, 120, 200, 50 };
    static final int[] CLOTHES_GENDERS = { -1, -1, 0, 1, -1 };

    /** What the shop keeps for one player. */
    private static final class Customer {
        final Set<Integer> avatars = new LinkedHashSet<Integer>();
        final Set<Integer> clothes = new LinkedHashSet<Integer>();
        int gender = -1;
        List<Integer> outfit = new ArrayList<Integer>();
        List<Integer> saved = new ArrayList<Integer>();
        final Map<String, Quote> quotes = new HashMap<String, Quote>();
    }

    /** A quote given: the lines (item id to quantity), their total and when it runs out. */
    private static final class Quote {
        final Map<Integer, Integer> lines = new HashMap<Integer, Integer>();
        long total;
        long expires;
    }

    private static final Map<Player, Customer> customers = new HashMap<Player, Customer>();
    private static final Map<GameServer, ShopMarket> markets = new HashMap<GameServer, ShopMarket>();
    private static final Random random = new Random();

    private Shop() {
    }

    private static Customer customer(Player player) {
        Customer customer = customers.get(player);
        if (customer == null) {
            customer = new Customer();
            customer.avatars.add(player.avatar);
            customers.put(player, customer);
        }
        return customer;
    }

    private static ShopMarket market(GameServer server) {
        ShopMarket market = markets.get(server);
        if (market == null) {
            market = new ShopMarket();
            markets.put(server, market);
        }
        return market;
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        Player player = session.player;
        if (player == null)
            return false;
        synchronized (session.server) {
            Customer customer = customer(player);
            switch (type) {
            case -71:
                in.readByte();
                int action = in.readUnsignedByte();
                if (action == 2)
                    quote(session, customer, in);
                else if (action == 6)
                    prices(session);
                else
                    return false;
                return true;
            case 39:
                avatars(session, customer, in);
                return true;
            case 96:
                return in.readUnsignedByte() == 11 && bag(session, in);
            case 100:
                return wardrobe(session, customer, in);
            default:
                return false;
            }
        }
    }

    static Result act(Session session, int op, DataInputStream in) throws IOException {
        Player player = session.player;
        if (op == 1) {
            int item = in.readInt();
            int quantity = in.readInt();
            long price = in.readLong();
            long unit = shopPrice(item);
            if (unit == 0)
                return Result.refused("Cửa hàng không bán món này.");
            if (price != unit)
                return Result.refused("Giá đã thay đổi. Hãy xem lại.");
            if (player.coins < unit * quantity)
                return Result.refused("Bạn không đủ tiền.");
            Integer held = player.inventory.get(item);
            player.inventory.put(item, (held == null ? 0 : held) + quantity);
            return Result.done(-unit * quantity, 0, "Đã mua " + quantity + " " + name(item) + ".");
        }
        Quote quote = customer(player).quotes.remove(in.readUTF());
        if (quote == null)
            return Result.refused("Báo giá không đúng. Hãy bán lại.");
        if (session.server.now() > quote.expires)
            return Result.refused("Báo giá đã hết hạn. Hãy bán lại.");
        for (Map.Entry<Integer, Integer> line : quote.lines.entrySet()) {
            Integer held = player.warehouse.get(line.getKey());
            if (held == null || held < line.getValue())
                return Result.refused("Kho không còn đủ nông sản.");
        }
        for (Map.Entry<Integer, Integer> line : quote.lines.entrySet()) {
            int left = player.warehouse.get(line.getKey()) - line.getValue();
            if (left > 0)
                player.warehouse.put(line.getKey(), left);
            else
                player.warehouse.remove(line.getKey());
        }
        return Result.done(quote.total, 0, "Đã bán được " + quote.total + " xu.");
    }

    /** The price of a seed or fertilizer in the farm shop, 0 for anything else. */
    private static long shopPrice(int item) {
        Crop crop = Crop.find(item);
        if (crop != null)
            return crop.seedPrice;
        for (int i = 0; i < Crop.FERTILIZER_IDS.length; i++)
            if (Crop.FERTILIZER_IDS[i] == item)
                return Crop.FERTILIZER_PRICES[i];
        return 0;
    }

    private static String name(int item) {
        Crop crop = Crop.find(item);
        if (crop != null)
            return crop.name;
        for (int i = 0; i < Crop.FERTILIZER_IDS.length; i++)
            if (Crop.FERTILIZER_IDS[i] == item)
                return "Phân " + Crop.FERTILIZER_NAMES[i];
        return "#" + item;
    }

    /**
     * -71 action 2: as much of each line as the warehouse holds, at the market's price; a quote
     * with nothing in it is an error (action 7).
     */
    private static void quote(Session session, Customer customer, DataInputStream in) throws IOException {
        Player player = session.player;
        long now = session.server.now();
        Quote quote = new Quote();
        int asked = 0;
        int quoted = 0;
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            int item = in.readInt();
            int quantity = in.readInt();
            Integer held = Crop.find(item) == null ? null : player.warehouse.get(item);
            int taken = Math.min(quantity, held == null || quote.lines.containsKey(item) ? 0 : held);
            asked += quantity;
            if (taken > 0) {
                quote.lines.put(item, taken);
                quoted += taken;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        if (quote.lines.isEmpty()) {
            out.writeByte(7);
            out.writeUTF("Kho không có nông sản này.");
            session.send(-71, bytes);
            return;
        }
        ByteArrayOutputStream lines = new ByteArrayOutputStream();
        DataOutputStream line = new DataOutputStream(lines);
        for (Map.Entry<Integer, Integer> entry : quote.lines.entrySet()) {
            long unit = market(session.server).price(Crop.find(entry.getKey()), now);
            line.writeInt(entry.getKey());
            line.writeInt(entry.getValue());
            line.writeLong(unit);
            quote.total += unit * entry.getValue();
        }
        quote.expires = now + QUOTE_SECONDS;
        String id = String.format("%016x%016x", random.nextLong(), random.nextLong());
        customer.quotes.put(id, quote);
        out.writeByte(2);
        out.writeUTF(id);
        out.writeInt(asked);
        out.writeInt(quoted);
        out.writeLong(quote.total);
        out.writeByte(quote.lines.size());
        out.write(lines.toByteArray());
        session.send(-71, bytes);
    }

    private static void prices(Session session) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(1);
        out.writeByte(6);
        market(session.server).write(out, session.server.now());
        session.send(-71, bytes);
    }

    private static void avatars(Session session, Customer customer, DataInputStream in) throws IOException {
        Player player = session.player;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        if (in.readByte() == 0) {
            out.writeByte(0);
            out.writeByte(AVATAR_NAMES.length);
            for (int i = 0; i < AVATAR_NAMES.length; i++) {
                out.writeUTF(AVATAR_NAMES[i]);
                out.writeUTF(AVATAR_LABELS[i]);
                out.writeInt(AVATAR_PRICES[i]);
            }
        } else {
            String name = in.readUTF();
            int avatar = 0;
            for (int i = 0; i < AVATAR_NAMES.length; i++)
                if (AVATAR_NAMES[i].equals(name))
                    avatar = i + 1;
            String refusal = avatar == 0 ? "Không có avatar này."
                    : customer.avatars.contains(avatar) ? "Bạn đã có avatar này."
                            : player.coins < AVATAR_PRICES[avatar - 1] ? "Bạn không đủ tiền." : null;
            if (refusal == null) {
                player.coins -= AVATAR_PRICES[avatar - 1];
                customer.avatars.add(avatar);
                out.writeByte(1);
                out.writeLong(player.coins);
            } else {
                out.writeByte(2);
                out.writeUTF(refusal);
            }
        }
        session.send(39, bytes);
    }

    /** 96 [11, 2 or 3, int id]: sells or discards a whole bag line. */
    private static boolean bag(Session session, DataInputStream in) throws IOException {
        Player player = session.player;
        int kind = in.readUnsignedByte();
        int item = in.readInt();
        if (kind != 2 && kind != 3)
            return false;
        Integer held = player.inventory.remove(item);
        String text;
        if (held == null) {
            text = "Túi đồ không có món này.";
        } else if (kind == 2) {
            long money = shopPrice(item) / 2 * held;
            player.coins += money;
            text = "Đã bán " + held + " " + name(item) + ", được " + money + " xu.";
        } else {
            text = "Đã vứt bỏ " + held + " " + name(item) + ".";
        }
        Farm.world(session, 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Session.payload(bytes).writeUTF(text);
        session.send(36, bytes);
        return true;
    }

    private static boolean wardrobe(Session session, Customer customer, DataInputStream in) throws IOException {
        Player player = session.player;
        int action = in.readUnsignedByte();
        String text = "";
        boolean lists = true;
        if (action == 2) {
            int gender = in.readByte();
            customer.outfit = new ArrayList<Integer>(customer.saved);
            if (gender == 0 || gender == 1)
                customer.gender = gender;
            else
                lists = false;
        } else if (action == 4) {
            if (in.readInt() == player.id) {
                customer.saved = new ArrayList<Integer>(customer.outfit);
                text = "Đã lưu trang phục.";
            } else {
                text = "Không lưu được trang phục.";
            }
        } else if (action == 7) {
            int avatar = in.readInt();
            lists = false;
            if (customer.avatars.contains(avatar)) {
                player.avatar = avatar;
                text = "Đã đổi avatar.";
            } else {
                text = "Bạn chưa có avatar này.";
            }
        } else if (action == 8 || action == 9) {
            Set<Integer> pieces = new LinkedHashSet<Integer>();
            for (int n = in.readUnsignedByte(); n > 0; n--) {
                int piece = clothes(in.readInt());
                if (piece >= 0)
                    pieces.add(CLOTHES_IDS[piece]);
            }
            text = action == 8 ? sell(player, customer, pieces) : wear(player, customer, pieces);
        } else {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        out.writeByte(lists ? 1 : 0);
        out.writeUTF(text);
        out.writeLong(player.coins);
        if (lists) {
            out.writeByte(customer.gender);
            List<Integer> onSale = new ArrayList<Integer>();
            for (int id : CLOTHES_IDS)
                if (!customer.clothes.contains(id))
                    onSale.add(id);
            pieces(onSale, out);
            pieces(new ArrayList<Integer>(customer.clothes), out);
            out.writeByte(customer.outfit.size());
            for (int id : customer.outfit)
                out.writeInt(id);
        }
        session.send(100, bytes);
        return true;
    }

    /** The place of a piece of clothing in the lists, or -1. */
    private static int clothes(int id) {
        for (int i = 0; i < CLOTHES_IDS.length; i++)
            if (CLOTHES_IDS[i] == id)
                return i;
        return -1;
    }

    private static void pieces(List<Integer> ids, DataOutputStream out) throws IOException {
        out.writeByte(ids.size());
        for (int id : ids) {
            int i = clothes(id);
            out.writeInt(id);
            out.writeUTF(CLOTHES_NAMES[i]);
            out.writeLong(CLOTHES_PRICES[i]);
            out.writeByte(CLOTHES_GENDERS[i]);
        }
    }

    /** Sells the owned pieces for half their price; they come off the outfit, the saved one too. */
    private static String sell(Player player, Customer customer, Set<Integer> pieces) {
        long money = 0;
        for (int id : pieces) {
            if (customer.clothes.remove(id)) {
                money += CLOTHES_PRICES[clothes(id)] / 2;
                customer.outfit.remove((Integer) id);
                customer.saved.remove((Integer) id);
            }
        }
        if (money == 0)
            return "Bạn không có món đồ này.";
        player.coins += money;
        return "Đã bán, được " + money + " xu.";
    }

    /** Puts the set on, buying the pieces not owned yet, or nothing at all for want of coins. */
    private static String wear(Player player, Customer customer, Set<Integer> pieces) {
        long cost = 0;
        String bought = "";
        for (int id : pieces) {
            if (!customer.clothes.contains(id)) {
                cost += CLOTHES_PRICES[clothes(id)];
                bought += (bought.length() > 0 ? ", " : "") + CLOTHES_NAMES[clothes(id)];
            }
        }
        if (player.coins < cost)
            return "Bạn không đủ tiền.";
        player.coins -= cost;
        customer.clothes.addAll(pieces);
        customer.outfit = new ArrayList<Integer>(pieces);
        return cost > 0 ? "Đã mua " + bought + "." : "";
    }
}
