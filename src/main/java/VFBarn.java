/*
 * Joins the barn scene (FarmScene, state 11) and the barn shop to the versioned barn actions of
 * VFCultivation (-70 ops 32..47). receiveScene reads a barn scene: the barn's land, its two pens,
 * the animals and the bag. command runs the barn menus and dialogs, and action sends one barn op
 * with the version and price it needs. The -70 receipt of a barn op is claimed by defer, so the
 * farm code never takes it, and its rewards show on the scene. While a sold animal floats away or
 * a receipt's bubble shows, defer holds back the newest scene and pulse applies it afterwards;
 * ambient moves the animals every frame. Scene data is changed under the OverlayManager monitor,
 * which painting and key handling hold.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class VFBarn {
    /**
     * Land of the barn scene held, 0 before the first one.
     */
    private static int land;
    /**
     * Places and the price of one more place, per pen; a price of 0 means the pen is full size.
     */
    private static int[] places = new int[2];
    private static long[] placePrices = new long[2];
    /**
     * Op of the barn action awaiting its receipt (0 when none) and the animal it acts on.
     */
    private static int sentOp;
    private static int target;
    /**
     * End of the receipt's bubble, which shows for two seconds.
     */
    private static long effectEnd;
    private static Packet deferred;
    private static GameSession deferredSession;

    private VFBarn() {
    }

    public static void reset() {
        land = 0;
        sentOp = 0;
        target = 0;
        deferred = null;
        deferredSession = null;
    }

    public static boolean active() {
        return VFBarnRules.ENABLED && VFCultivation.ready();
    }

    /**
     * Land of the barn on show, or the player's own land when no barn scene is on show.
     */
    public static int ownerId() {
        return land != 0 && OverlayManager.getRootScreen() instanceof FarmScene ? land : (int) VFCultivation.state()[9];
    }

    /**
     * True while the barn on show is a friend's.
     */
    static boolean visiting() {
        return ownerId() != EventDispatcher.currentPlayer.count;
    }

    public static boolean timing() {
        return System.currentTimeMillis() < effectEnd || FarmScene.fading();
    }

    /**
     * Texts pass unchanged: the barn scene and its dialogs are drawn from VF data, so no legacy
     * barn line is left to rewrite.
     */
    public static String infoText(String text) {
        return text;
    }

    public static boolean defer(GameSession session, Packet packet) {
        // While synced, a -70 packet answers the one pending action, which is the barn's.
        if (packet.type == -70 && sentOp != 0 && VFCultivation.ready()) {
            VFCultivation.receive(session, packet);
            if (!VFCultivation.pending()) {
                synchronized (OverlayManager.getInstance()) {
                    receipt();
                }
            }
            return true;
        }
        // Only the newest held scene counts.
        if ((packet.type == -72 || packet.type == 97) && timing()) {
            deferredSession = session;
            deferred = packet;
            return true;
        }
        return false;
    }

    public static void pulse() {
        if (deferred != null && !timing()) {
            Packet packet = deferred;
            deferred = null;
            receiveScene(deferredSession, packet);
        }
    }

    public static void ambient() {
        if (OverlayManager.getRootScreen() instanceof FarmScene) {
            ((FarmScene) OverlayManager.getRootScreen()).ambient(System.currentTimeMillis());
        }
    }

    /**
     * A failed action shows the server's message. A done one shows its coins and XP and puts the
     * new level and XP on the profile; a sold animal floats away, and any other animal acted on
     * shows its XP and effect count.
     */
    private static void receipt() {
        int op = VFCultivation.takeReceiptAction();
        long money = VFCultivation.takeMoneyEffect();
        long xp = VFCultivation.takeXpEffect();
        String message = VFCultivation.message();
        Animal animal = FarmScene.animal(target);
        sentOp = 0;
        if (!VFCultivation.ok()) {
            OverlayManager.getInstance().showMessage(message.length() > 0 ? message : "Không thực hiện được.");
            return;
        }
        OverlayManager.getInstance().showReward((int) xp, money);
        VFAgriculture.progress();
        if (message.length() > 0) {
            OverlayManager.getInstance().showToast(message);
        }
        effectEnd = System.currentTimeMillis() + 2000L;
        if (animal != null) {
            if (op == 39 || op == 40) {
                animal.fadeOut();
            } else {
                animal.showBubble((byte) 0, (byte) xp, (byte) VFCultivation.state()[8]);
            }
        }
    }

    /**
     * Reads a barn scene, sent as -72 or, in the same layout, as 97:
     * byte 1, UTF barn hash (VFBarnRules.HASH), int land; the owner's UTF name, long level, long
     * xp, long next level's xp and long coins; for pen 0 then pen 1: ubyte places,
     * long price of one more place (0 = no more); ubyte n, n animals: int id, long version,
     * int species, byte pen 0/1, byte stage (0 young, 1 grown), byte energy 0..100, byte health
     * (0 well, 1 sick, 2 weak), byte products waiting, long sale price, int markdown percent;
     * ubyte m, m bag slots: int item, int count, long unit sale price (0 = not sold); no trailing
     * bytes. In state 11 the scene is put on screen.
     */
    public static void receiveScene(GameSession session, Packet packet) {
        try {
            DataInputStream in = packet.getInputStream();
            if (in.readByte() != 1 || !VFBarnRules.HASH.equals(in.readUTF())) {
                throw new IOException("Barn rules");
            }
            int owner = in.readInt();
            FarmStats stats = new FarmStats();
            stats.count = owner;
            stats.name = in.readUTF();
            stats.level = (int) in.readLong();
            stats.xp = (int) in.readLong();
            stats.nextXp = (int) in.readLong();
            stats.price = in.readLong();
            int[] nextPlaces = new int[2];
            long[] nextPrices = new long[2];
            for (int pen = 0; pen < 2; pen++) {
                nextPlaces[pen] = in.readUnsignedByte();
                nextPrices[pen] = in.readLong();
            }
            AnimalData[] herd = new AnimalData[in.readUnsignedByte()];
            for (int i = 0; i < herd.length; i++) {
                AnimalData animal = new AnimalData();
                animal.id = in.readInt();
                animal.version = in.readLong();
                animal.species = in.readInt();
                animal.pen = in.readByte();
                animal.stage = in.readByte();
                animal.energy = in.readByte();
                animal.health = in.readByte();
                animal.products = in.readByte();
                animal.price = in.readLong();
                animal.markdown = in.readInt();
                int speciesIndex = indexOf(VFBarnRules.SPECIES, animal.species);
                if (speciesIndex < 0 || animal.pen < 0 || animal.pen > 1) {
                    throw new IOException("Barn animal");
                }
                animal.spriteIndex = speciesIndex * 2 + animal.stage;
                herd[i] = animal;
            }
            long[][] bag = new long[in.readUnsignedByte()][];
            for (int i = 0; i < bag.length; i++) {
                bag[i] = new long[] {in.readInt(), in.readInt(), in.readLong()};
            }
            if (in.available() != 0) {
                throw new IOException("Barn scene length");
            }
            synchronized (OverlayManager.getInstance()) {
                FarmScene scene = FarmScene.getInstance();
                boolean moved = owner != land;
                land = owner;
                scene.farmStats = owner == EventDispatcher.currentPlayer.count ? EventDispatcher.currentPlayer : stats;
                places = nextPlaces;
                placePrices = nextPrices;
                ItemSlots.slots = bag;
                scene.setAnimals(herd);
                if (moved) {
                    scene.setMode(0);
                }
                if (EventDispatcher.currentState == 11 && OverlayManager.getRootScreen() != scene) {
                    OverlayManager.getInstance().hideDefaultDialog();
                    OverlayManager.getInstance().setScreen(scene);
                }
            }
        } catch (IOException e) {
            OverlayManager.getInstance().showMessage("Chưa tải được chuồng trại.");
        }
    }

    /**
     * Menu rows and dialog buttons of the barn (VFBarnCmd). Actions: 0 barn menu, 1 the chosen
     * animal's menu, 2 back to scrolling, 3 barn shop, 4 food list for the chosen animal, 5 sell the
     * chosen animal, 6 products to sell, 7 sell product itemId, 8 expand pen itemId, 9 feed
     * crafting list, 10 craft feed itemId, 11 scenery, 12 main menu, 13 back to the own barn.
     * Actions from 32 are barn ops: itemId is the animal (37, 39, 40, 42, 43) or the species, item
     * or pen (32, 33, 38) and amount the quantity. The form, if any, is closed first.
     */
    public static void command(int action, int itemId, int amount, Dialog form) {
        if (form != null) {
            OverlayManager.getInstance().removeDialog(form);
        }
        FarmScene scene = FarmScene.getInstance();
        switch (action) {
            case 0:
                menu(scene);
                break;
            case 1:
                animalMenu(scene.selectedData());
                break;
            case 2:
                scene.setMode(0);
                break;
            case 3:
                OverlayManager.getInstance().pushScreen(new BarnShopScreen());
                break;
            case 4:
                feed(scene.selectedData());
                break;
            case 5:
                sellDialog(scene.selectedData());
                break;
            case 6:
                productMenu();
                break;
            case 7:
                productDialog(itemId);
                break;
            case 8:
                placeDialog(itemId);
                break;
            case 9:
                Command2[] rows = new Command2[VFBarnRules.CRAFT.length];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = new VFBarnCmd(VFBarnRules.CRAFT_NAMES[i], 10, VFBarnRules.CRAFT[i], 0, null);
                }
                OverlayManager.getInstance().showMenuRows(rows);
                break;
            case 10:
                VFBarnCraft.open(itemId);
                break;
            case 11:
                VFWeather.menu();
                break;
            case 12:
                OverlayManager.getInstance().setScreen(new RacingMenuScreen());
                break;
            case 13:
                ItemActionSender.getInstance().sendClearAction();
                break;
            case 37:
            case 39:
            case 40:
            case 42:
            case 43:
                action(action, itemId, 0, 0, action == 40);
                break;
            default:
                action(action, 0, itemId, amount, false);
        }
    }

    private static void menu(FarmScene scene) {
        Vector rows = new Vector();
        if (visiting()) {
            rows.addElement(new VFBarnCmd("Về chuồng nhà", 13, 0, 0, null));
        } else {
            rows.addElement(new VFBarnCmd("Cửa hàng", 3, 0, 0, null));
            rows.addElement(new VFBarnCmd("Bán sản phẩm", 6, 0, 0, null));
            rows.addElement(new VFBarnCmd("Mở rộng chuồng 1", 8, 0, 0, null));
            rows.addElement(new VFBarnCmd("Mở rộng chuồng 2", 8, 1, 0, null));
            rows.addElement(new VFBarnCmd("Chế biến thức ăn", 9, 0, 0, null));
        }
        rows.addElement(new ShowChatAction(scene, "Xem chat"));
        rows.addElement(new ClearChatAction(scene, "Xóa chat"));
        rows.addElement(new PlayMusicAction(scene, "Bạn bè"));
        rows.addElement(new StopMusicAction(scene, "Hộp thư"));
        rows.addElement(new OpenRankingAction(scene, "Top người chơi"));
        rows.addElement(new VFBarnCmd("Cảnh: " + VFWeather.label(), 11, 0, 0, null));
        rows.addElement(new PauseMusicAction(scene, "Cài đặt"));
        rows.addElement(new VFBarnCmd("Về menu chính", 12, 0, 0, null));
        Command2[] menu = new Command2[rows.size()];
        rows.copyInto(menu);
        OverlayManager.getInstance().showMenuRows(menu);
    }

    /**
     * On a friend's barn the player can help feed or cure, or steal the products waiting.
     */
    private static void animalMenu(AnimalData animal) {
        OverlayManager.getInstance().showMenuRows(visiting()
            ? new Command2[] {
                new VFBarnCmd("Cho ăn giúp", 4, 0, 0, null),
                new VFBarnCmd("Chữa bệnh giúp", 42, animal.id, 0, null),
                new VFBarnCmd("Ăn trộm", 43, animal.id, 0, null)}
            : new Command2[] {
                new VFBarnCmd("Cho ăn", 4, 0, 0, null),
                new VFBarnCmd("Chữa bệnh", 37, animal.id, 0, null),
                new VFBarnCmd("Thu sản phẩm", 38, animal.pen, 0, null),
                new VFBarnCmd("Bán", 5, 0, 0, null)});
    }

    /**
     * Lists the bag's foods that the animal's species eats (VFBarnRules.EDIBLE); the choice goes
     * to selectedFood.
     */
    private static void feed(AnimalData animal) {
        if (animal.energy >= VFBarnRules.HUNGRY_ENERGY) {
            OverlayManager.getInstance().showMessage("Con vật chưa đói.");
            return;
        }
        int[] edible = VFBarnRules.EDIBLE[indexOf(VFBarnRules.SPECIES, animal.species)];
        int[] ids = new int[edible.length];
        String[] labels = new String[edible.length];
        int count = 0;
        for (int i = 0; i < edible.length; i++) {
            long[] slot = slot(edible[i]);
            if (slot != null && slot[1] > 0) {
                ids[count] = edible[i];
                labels[count++] = itemName(edible[i]) + " (" + slot[1] + ")";
            }
        }
        if (count == 0) {
            OverlayManager.getInstance().showMessage("Trong túi không có thức ăn cho con vật này.");
            return;
        }
        OverlayManager.getInstance().pushScreen(new ItemPicker("Chọn thức ăn", ids, labels, count, new VFBarnSelect()));
    }

    public static void selectedFood() {
        FarmScene.select(ItemPicker.selectedOf((ItemPicker) OverlayManager.getTopScreen()));
    }

    /**
     * An animal raised for meat (a species with no product) is sold by weight with op 40, any
     * other with op 39, at the price the scene quoted.
     */
    private static void sellDialog(AnimalData animal) {
        boolean meat = VFBarnRules.SHOP_PRODUCT_NAMES[indexOf(VFBarnRules.SPECIES, animal.species)].length() == 0;
        Dialog dialog = new Dialog(Resources.font, "Bán con vật này?", false);
        dialog.addText(Resources.font, "Giá: " + VFMoney.format(animal.price) + " xu");
        if (animal.markdown > 0) {
            dialog.addText(Resources.font, "Đã giảm " + animal.markdown + "% vì đói/bệnh/yếu.");
        }
        dialog.rightButton = new VFBarnCmd("Bán", meat ? 40 : 39, animal.id, 0, dialog);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    private static void productMenu() {
        Vector rows = new Vector();
        long[][] bag = ItemSlots.slots;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i][1] > 0 && bag[i][2] > 0) {
                rows.addElement(new VFBarnCmd(itemName((int) bag[i][0]) + " (" + bag[i][1] + ")", 7, (int) bag[i][0], 0, null));
            }
        }
        if (rows.isEmpty()) {
            OverlayManager.getInstance().showMessage("Chưa có sản phẩm để bán.");
            return;
        }
        Command2[] menu = new Command2[rows.size()];
        rows.copyInto(menu);
        OverlayManager.getInstance().showMenuRows(menu);
    }

    /**
     * Offers the whole stock of a product at the price the scene quoted.
     */
    private static void productDialog(int item) {
        long[] slot = slot(item);
        int count = (int) slot[1];
        long price = slot[2];
        Dialog dialog = new Dialog(Resources.font, "Bán " + count + " " + itemName(item).toLowerCase() + "?", false);
        dialog.addText(Resources.font, "Giá: " + VFMoney.format(price) + " xu/đơn vị");
        dialog.addText(Resources.font, "Tổng: " + VFMoney.format(price * count) + " xu");
        dialog.rightButton = new VFBarnSale("Bán", ownerId(), item, price, price * count, count, dialog);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    private static void placeDialog(int pen) {
        if (placePrices[pen] == 0) {
            OverlayManager.getInstance().showMessage("Chuồng này không mở rộng thêm được.");
            return;
        }
        Dialog dialog = new Dialog(Resources.font, "Thêm 1 chỗ cho chuồng " + (pen + 1) + "?", false);
        dialog.addText(Resources.font, "Chuồng đang có " + places[pen] + " chỗ.");
        dialog.addText(Resources.font, "Giá: " + VFMoney.format(placePrices[pen]) + " xu");
        dialog.rightButton = new VFBarnExpand("Mua", ownerId(), pen, placePrices[pen], dialog);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    /**
     * Sells only while the barn and the product's price are those the dialog showed.
     */
    public static void sellQuoted(int owner, int item, long price, long total, int count, Dialog dialog) {
        OverlayManager.getInstance().removeDialog(dialog);
        long[] slot = slot(item);
        if (owner != ownerId() || slot == null || slot[2] != price) {
            OverlayManager.getInstance().showMessage("Giá đã thay đổi. Hãy thử lại.");
            return;
        }
        action(44, 0, item, count, false);
    }

    /**
     * Buys one place for pen placeId while the barn and the price are those the dialog showed.
     */
    public static void buyPlace(int owner, int placeId, long price, Dialog dialog) {
        OverlayManager.getInstance().removeDialog(dialog);
        if (owner != ownerId() || placePrices[placeId] != price) {
            OverlayManager.getInstance().showMessage("Giá đã thay đổi. Hãy thử lại.");
            return;
        }
        action(47, 0, placeId, 1, false);
    }

    /**
     * Sends barn op op through VFCultivation.barn on the barn on show. animal is the record id
     * acted on (0 for none), whose version, sale price and markdown go with it; material is the
     * species, item, food, craft id or pen. The price is the shop price for 32 and 33, the quote
     * for 44 and the place price for 47.
     */
    public static void action(int op, int animal, int material, int quantity, boolean byKilogram) {
        AnimalData data = FarmScene.data(animal);
        long price = data == null ? 0 : data.price;
        if (op == 32) {
            price = price(VFBarnRules.SPECIES, VFBarnRules.BUY, material);
        } else if (op == 33) {
            price = price(VFBarnRules.IDS, VFBarnRules.PRICES, material);
        } else if (op == 44) {
            price = slot(material)[2];
        } else if (op == 47) {
            price = placePrices[material];
        }
        try {
            VFCultivation.barn(op, ownerId(), animal, data == null ? 0 : data.version, material, quantity,
                price, data == null ? 0 : data.markdown, byKilogram);
            // barn returns without sending while social features are off.
            if (VFCultivation.pending()) {
                sentOp = op;
                target = animal;
            }
        } catch (IOException e) {
            OverlayManager.getInstance().showMessage("Chưa gửi được thao tác. Hãy thử lại.");
        }
    }

    public static void shopEnter(BarnShopScreen screen) {
        screen.vfLegacyBarnShopEnter();
    }

    /**
     * Sizes the shop to the screen, and draws its details in the centred detail window with the
     * animal lines rewritten by VFBarnShopInfo.
     */
    public static void shopPaint(BarnShopScreen screen, Graphics graphics) {
        VFShop.layout(screen, screen.vfGrid());
        VFShopDetail.begin(screen, graphics, screen.vfDetail());
        VFBarnShopInfo.begin(screen);
        try {
            screen.vfLegacyShopPaint(graphics);
        } finally {
            VFBarnShopInfo.end();
            VFShopDetail.end(graphics);
        }
    }

    public static boolean shopKey(BarnShopScreen screen, int key) {
        return screen.vfLegacyShopKey(key);
    }

    public static void shopTick(BarnShopScreen screen) {
        screen.vfLegacyShopTick();
    }

    private static int indexOf(int[] table, int value) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The price listed for id, or 0 when the table lacks it, which VFCultivation refuses.
     */
    private static long price(int[] ids, long[] prices, int id) {
        int index = indexOf(ids, id);
        return index < 0 ? 0 : prices[index];
    }

    private static long[] slot(int item) {
        long[][] bag = ItemSlots.slots;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i][0] == item) {
                return bag[i];
            }
        }
        return null;
    }

    /**
     * A feed's name from VFBarnRules.NAMES, or a product's: PRODUCTS follow the species that have
     * a product name.
     */
    private static String itemName(int item) {
        int product = indexOf(VFBarnRules.PRODUCTS, item);
        for (int i = 0; product >= 0 && i < VFBarnRules.SHOP_PRODUCT_NAMES.length; i++) {
            if (VFBarnRules.SHOP_PRODUCT_NAMES[i].length() > 0 && product-- == 0) {
                return VFBarnRules.SHOP_PRODUCT_NAMES[i];
            }
        }
        int food = indexOf(VFBarnRules.IDS, item);
        return food < 0 ? "" : VFBarnRules.NAMES[food];
    }
}
