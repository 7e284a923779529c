/*
 * Joins the crop farm screen to the versioned crop actions (VFCultivation, -70) and the farm world
 * (VFWorld, -71). command is the one entry of the farm's soft keys and menu rows: codes 2 to 18
 * are the -70 action ops, sent for the plot under the FarmView cursor (9 and 10 for the next land
 * and warehouse size, 11 to sell a quote), and the other codes open the menus, pickers, pages and
 * screens around the farm. receipt shows what a -70 receipt brought and asks for the world again;
 * pulse waits for a requested world list (quote, diary, market) and opens it when it comes. update
 * and image fill a plot's PlantSprite from its world plot and fall back to the legacy code for a
 * sprite the world does not hold.
 *
 * World plot fields as read here: p[1] crop id (0 empty), p[2] tile type, p[3]/p[4] produce
 * left/total, p[5] growth stage 0..5, p[6] tile style, p[7] ripe, p[8] growth percent, p[10]
 * seconds to the next stage (-1 none), p[11] dry, p[12] weeds, p[13] worms. A tile is asked as
 * (type, crop id, style). Catalogue crop fields: c[2] seconds to the first harvest, c[3] regrow
 * seconds, c[4] harvests, c[5] yield, money m[1] base price per unit.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class VFAgriculture {
    /**
     * World list awaited by pulse: 2 quote, 5 diary, 6 market, or -1 for none.
     */
    private static int waitTopic = -1;
    /**
     * The topic's generation counter when the request went out; a change means the answer came.
     */
    private static int waitGeneration;
    private static long waitStart;

    private VFAgriculture() {
    }

    /**
     * Run on a welcome: no list is awaited and the view is back on the own farm.
     */
    public static void reset() {
        waitTopic = -1;
        FarmView.getInstance().land = 0;
        FarmView.getInstance().animating = false;
    }

    /**
     * True while a list is awaited or a sent action waits for its world; VFLevel holds the
     * level-up stars until then.
     */
    public static boolean timing() {
        return waitTopic >= 0 || FarmView.getInstance().animating;
    }

    /**
     * A farm scene (99) while the crop sync is ready: only its first int, the land shown, is read.
     * The wait for it ends, and the farm view switches to that land and asks for its world.
     */
    public static void receiveScene(GameSession session, Packet packet) {
        int owner = 0;
        try {
            owner = packet.getInputStream().readInt();
        } catch (IOException e) {
        }
        OverlayManager.getInstance().hideDefaultDialog();
        FarmView view = FarmView.getInstance();
        view.land = owner == (int) VFCultivation.state()[9] ? 0 : owner;
        if (OverlayManager.isTopScreen(view)) {
            FarmView.refresh(view);
        } else {
            // onEnter asks for the world.
            OverlayManager.getInstance().setScreen(view);
        }
    }

    /**
     * Runs after every -70 packet. A receipt of the farm (not in the barn, state 11, whose
     * receipts VFBarn takes) shows its reward or its refusal, and the world is asked for again.
     */
    public static void receipt() {
        if (EventDispatcher.currentState == 11) {
            return;
        }
        int op = VFCultivation.takeReceiptAction();
        if (op < 0) {
            return;
        }
        long xp = VFCultivation.takeXpEffect();
        long money = VFCultivation.takeMoneyEffect();
        String message = VFCultivation.message();
        if (!VFCultivation.ok()) {
            OverlayManager.getInstance().showMessage(message.length() > 0 ? message : "Thao tác chưa thành công.");
        } else {
            OverlayManager.getInstance().showReward((int) xp, money);
            if (message.length() > 0) {
                OverlayManager.getInstance().showToast(message);
            }
        }
        if (VFCultivation.notice().length() > 0) {
            OverlayManager.getInstance().showToast(VFCultivation.notice());
        }
        progress();
        FarmView.refresh(FarmView.getInstance());
    }

    /**
     * Copies the synced level and XP into the player's record for the profile panel; a higher
     * level starts the level-up burst.
     */
    static void progress() {
        FarmStats me = EventDispatcher.currentPlayer;
        long[] state = VFCultivation.state();
        if (me == null || !VFCultivation.ready() || state[9] != me.count) {
            return;
        }
        if (me.level > 0 && state[0] > me.level) {
            LoadingScreen.getInstance().start();
        }
        me.level = (int) state[0];
        me.xp = (int) state[1];
        me.levelStartXp = 0;
        me.nextXp = (int) state[2];
    }

    /**
     * Opens the awaited list once its answer is in; after 8 seconds without one the wait ends with
     * a message.
     */
    public static void pulse() {
        if (waitTopic < 0) {
            return;
        }
        if (generation(waitTopic) != waitGeneration) {
            int topic = waitTopic;
            endWait();
            open(topic);
        } else if (System.currentTimeMillis() - waitStart > 8000L) {
            endWait();
            OverlayManager.getInstance().showMessage("Chưa tải được dữ liệu. Hãy thử lại.");
        }
    }

    private static int generation(int topic) {
        return topic == 2 ? VFWorld.quoteGeneration : topic == 5 ? VFWorld.journalGeneration : VFWorld.marketGeneration;
    }

    /**
     * Recorded before the request is sent, so pulse cannot miss a quick answer.
     */
    private static void await(int topic) {
        waitTopic = topic;
        waitGeneration = generation(topic);
        waitStart = System.currentTimeMillis();
        OverlayManager.getInstance().pushDialog(LoadingScreen.getInstance().loadingLabel);
    }

    private static void endWait() {
        waitTopic = -1;
        OverlayManager.getInstance().removeDialog(LoadingScreen.getInstance().loadingLabel);
    }

    private static void open(int topic) {
        if (topic == 2) {
            Dialog dialog = new Dialog(Resources.font, "Bán nông sản", false);
            dialog.addText(Resources.font, "Tổng: " + VFMoney.format(VFWorld.quoteTotal) + " xu");
            dialog.rightButton = new VFCmd("Bán", 11, 0, dialog);
            OverlayManager.getInstance().pushDialog(dialog);
        } else if (topic == 5) {
            OverlayManager.getInstance().pushScreen(new FarmScreen(FarmView.getInstance(), "Nhật ký nông trại", VFWorld.journal));
        } else {
            int[] ids = VFWorld.marketIds;
            int[] multipliers = VFWorld.multipliers;
            int[][] history = VFWorld.history;
            String[] lines = new String[Math.min(ids.length, multipliers.length)];
            for (int i = 0; i < lines.length; i++) {
                // The arrow compares with the last history row; 1000000 is 100%.
                int last = history.length > 0 && i < history[history.length - 1].length ? history[history.length - 1][i] : multipliers[i];
                lines[i] = (multipliers[i] > last ? "\u2191" : multipliers[i] < last ? "\u2193" : "\u2192")
                        + VFWorld.itemName(ids[i]) + ": " + multipliers[i] / 10000 + "%";
            }
            OverlayManager.getInstance().pushScreen(new FarmScreen(FarmView.getInstance(), "Giá thị trường", lines));
        }
    }

    /**
     * Soft keys, menu rows and dialog buttons of the farm. A command built on a dialog (form)
     * closes it first. itemId is the seed, fertilizer, produce, land or size the row carries, or 0
     * when it is still to be chosen.
     */
    public static void command(int action, int itemId, Dialog form) {
        if (form != null) {
            OverlayManager.getInstance().removeDialog(form);
        }
        FarmView view = FarmView.getInstance();
        switch (action) {
        case 2:
            if (itemId == 0) {
                picker(2, VFWorld.crops, "Bạn chưa có hạt giống.");
            } else {
                plotAction(2, itemId, false);
            }
            break;
        case 6:
            if (itemId == 0) {
                picker(6, VFWorld.fertilizers, "Bạn chưa có phân bón.");
            } else {
                plotAction(6, itemId, false);
            }
            break;
        case 8:
            if (itemId == 0) {
                Dialog dialog = new Dialog(Resources.font, "Xới đất", false);
                dialog.addText(Resources.font, "Cây trồng trên ô này sẽ mất.");
                dialog.rightButton = new VFCmd("Xới đất", 8, 1, dialog);
                OverlayManager.getInstance().pushDialog(dialog);
            } else {
                plotAction(8, 0, true);
            }
            break;
        case 3:
        case 4:
        case 5:
        case 7:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
            plotAction(action, 0, false);
            break;
        case 9:
            if (itemId != 0) {
                send(9, itemId, 0);
            } else if (VFWorld.nextLand == 0) {
                OverlayManager.getInstance().showMessage("Đã mua hết đất.");
            } else {
                offer("Mua đất", "Ô đất thứ " + VFWorld.nextLand, VFWorld.landPrice, VFWorld.landLevel,
                        new VFCmd("Mua", 9, VFWorld.nextLand, null));
            }
            break;
        case 10:
            if (itemId != 0) {
                send(10, 0, itemId);
            } else if (VFWorld.nextCapacity == 0) {
                OverlayManager.getInstance().showMessage("Kho đã lớn nhất.");
            } else {
                offer("Nâng cấp kho", "Kho chứa " + VFWorld.nextCapacity + " nông sản", VFWorld.warehousePrice,
                        VFWorld.warehouseLevel, new VFCmd("Nâng cấp", 10, VFWorld.nextCapacity, null));
            }
            break;
        case 11:
            sell();
            break;
        case 19:
            plotMenu(view);
            break;
        case 20:
            farmMenu(view);
            break;
        case 21:
        case 22:
            await(action == 21 ? 5 : 6);
            try {
                VFWorld.request(action == 21 ? 5 : 6, 0);
            } catch (IOException e) {
                endWait();
                OverlayManager.getInstance().showMessage("Chưa tải được dữ liệu. Hãy thử lại.");
            }
            break;
        case 23:
            AvatarShopScreen.getInstance().showProductList();
            OverlayManager.getInstance().pushScreen(AvatarShopScreen.getInstance());
            break;
        case 24:
            OverlayManager.getInstance().pushScreen(WarehouseScreen.getInstance());
            break;
        case 25:
            // The own barn: the server moves to state 11 and sends the barn scene.
            OverlayManager.getInstance().setScreen(LoadingScreen.getInstance().loadingLabel);
            ItemActionSender.getInstance().sendVisitBarn(EventDispatcher.currentPlayer.count);
            break;
        case 26:
            OverlayManager.getInstance().setScreen(new DiceGameScreen2());
            break;
        case 27:
            MenuScreens.showFriendMenu();
            break;
        case 28:
            VFWeather.menu();
            break;
        case 29:
            new SwitchScreenAction(null).run();
            break;
        case 30:
            OverlayManager.getInstance().setScreen(new RacingMenuScreen());
            break;
        case 31:
            FoodMenu.getInstance().showFarmStats(EventDispatcher.currentPlayer);
            break;
        case 32:
            RoomService.getInstance().requestPlayers(1, new Neighbor());
            break;
        case 34:
            VFWeather.select(itemId);
            break;
        }
    }

    /**
     * On a friend's farm the help, sabotage and steal jobs; on the own farm a seed picker for an
     * empty plot, otherwise the care jobs.
     */
    private static void plotMenu(FarmView view) {
        int[][] plots = VFWorld.plots;
        if (view.cursor >= plots.length) {
            return;
        }
        if (VFWorld.owner != VFWorld.actor) {
            OverlayManager.getInstance().showMenuRows(new Command2[] { new VFCmd("Tưới nước", 13, 0, null),
                    new AgricultureCommand2(view, "Nhổ cỏ"), new VFCmd("Bắt sâu", 15, 0, null),
                    new VFCmd("Thả cỏ", 16, 0, null), new VFCmd("Thả sâu", 17, 0, null), new VFCmd("Ăn trộm", 18, 0, null) });
        } else if (plots[view.cursor][1] == 0) {
            picker(2, VFWorld.crops, "Bạn chưa có hạt giống.");
        } else {
            OverlayManager.getInstance().showMenuRows(new Command2[] { new VFCmd("Thu hoạch", 7, 0, null),
                    new AgricultureCommand(view, "Tưới nước"), new VFCmd("Nhổ cỏ", 4, 0, null), new VFCmd("Bắt sâu", 5, 0, null),
                    new VFCmd("Bón phân", 6, 0, null), new VFCmd("Xới đất", 8, 0, null) });
        }
    }

    private static void farmMenu(FarmView view) {
        Command2 scenery = new VFCmd("Cảnh quan: " + VFWeather.label(), 28, 0, null);
        if (VFWorld.owner != VFWorld.actor) {
            OverlayManager.getInstance().showMenuRows(new Command2[] { new ShowGameAction(view, "Chat"),
                    new VFCmd("Giá thị trường", 22, 0, null), scenery, new VFCmd("Bạn bè", 27, 0, null),
                    new ResumeMusicAction(view, "Tin nhắn"), new DispatchCommand(view, "Cài đặt") });
        } else {
            OverlayManager.getInstance().showMenuRows(new Command2[] { new VFCmd("Cửa hàng", 23, 0, null),
                    new VFCmd("Kho hàng", 24, 0, null), new VFCmd("Túi đồ", 31, 0, null),
                    new VFCmd("Chuồng trại", 25, 0, null), new VFCmd("Mua đất", 9, 0, null),
                    new VFCmd("Nâng cấp kho", 10, 0, null), new VFCmd("Nhật ký", 21, 0, null),
                    new VFCmd("Giá thị trường", 22, 0, null), scenery, new VFCmd("Bạn bè", 27, 0, null),
                    new VFCmd("Hàng xóm", 32, 0, null), new ResumeMusicAction(view, "Tin nhắn"),
                    new DispatchCommand(view, "Cài đặt"), new VFCmd("Giải trí", 26, 0, null),
                    new VFCmd("Thoát", 30, 0, null) });
        }
    }

    /**
     * A menu of the seeds or fertilizers in the bag, each row carrying its id.
     */
    private static void picker(int op, int[][] kinds, String none) {
        int[][] bag = VFWorld.inventory;
        Vector rows = new Vector();
        for (int i = 0; i < bag.length; i++) {
            if (index(kinds, bag[i][0]) >= 0) {
                rows.addElement(new VFCmd(VFWorld.itemName(bag[i][0]) + " (" + bag[i][1] + ")", op, bag[i][0], null));
            }
        }
        if (rows.isEmpty()) {
            OverlayManager.getInstance().showMessage(none);
            return;
        }
        Command2[] menu = new Command2[rows.size()];
        rows.copyInto(menu);
        OverlayManager.getInstance().showMenuRows(menu);
    }

    /**
     * Row of the id in a catalogue table whose first column is the id, or -1.
     */
    private static int index(int[][] table, int id) {
        for (int i = 0; i < table.length; i++) {
            if (table[i][0] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A price offer for the next land or warehouse size; the button sends it.
     */
    private static void offer(String title, String text, long price, long level, VFCmd button) {
        Dialog dialog = new Dialog(Resources.font, title, false);
        dialog.addText(Resources.font, text);
        dialog.addText(Resources.font, "Giá: " + VFMoney.format(price) + " xu");
        dialog.addText(Resources.font, "Cấp độ yêu cầu: " + level);
        button.form = dialog;
        dialog.rightButton = button;
        OverlayManager.getInstance().pushDialog(dialog);
    }

    /**
     * An action on the plot under the cursor, with the plot's id and version. Fertilizing also
     * names the crop and its stage; the neighbour ops (13 to 18) name the farm owner and the crop.
     */
    private static void plotAction(int op, int item, boolean confirmed) {
        int plotId;
        long version;
        int crop;
        int stage;
        int i = FarmView.getInstance().cursor;
        synchronized (VFWorld.LOCK) {
            if (i >= VFWorld.plots.length) {
                return;
            }
            plotId = VFWorld.plots[i][0];
            version = VFWorld.versions[i];
            crop = VFWorld.plots[i][1];
            stage = VFWorld.plots[i][5];
        }
        try {
            if (op >= 13) {
                VFCultivation.neighbor(op, VFWorld.owner, plotId, version, crop, 0, 0);
            } else {
                VFCultivation.action(op, plotId, version, item, 0, 0, crop, stage, confirmed);
            }
        } catch (Exception e) {
            refused();
            return;
        }
        sent();
    }

    /**
     * Buys the next land (op 9) or warehouse size (op 10).
     */
    private static void send(int op, int land, int capacity) {
        try {
            VFCultivation.action(op, land, 0, 0, capacity, 0, 0, 0, false);
        } catch (Exception e) {
            refused();
            return;
        }
        sent();
    }

    private static void sent() {
        // A social block returns without sending, so only a pending action counts.
        if (VFCultivation.pending()) {
            FarmView.getInstance().animating = true;
        }
    }

    private static void refused() {
        OverlayManager.getInstance().showMessage("Chưa gửi được thao tác. Hãy đồng bộ.");
    }

    /**
     * Sells the quote received, while it is fresh.
     */
    private static void sell() {
        if (System.currentTimeMillis() - VFWorld.quoteReceivedAt > VFRules.QUOTE_SECONDS * 1000L) {
            OverlayManager.getInstance().showMessage("Báo giá đã hết hạn. Hãy bán lại.");
            return;
        }
        try {
            VFCultivation.sell(VFWorld.quote);
        } catch (IOException e) {
            refused();
            return;
        }
        sent();
    }

    /**
     * Asks a quote for {item id, quantity} lines; pulse then offers it.
     */
    private static void quote(int[][] lines) {
        await(2);
        try {
            VFWorld.quote(lines);
        } catch (IOException e) {
            endWait();
            refused();
        }
    }

    /**
     * The warehouse's "Bán": the line chosen there, with the amount typed, is quoted. Before the
     * crop sync is ready the legacy menu shows instead.
     */
    public static void warehouseSell(WarehouseSellAction action, WarehouseScreen warehouse) {
        if (!VFCultivation.ready()) {
            action.vfLegacySelect();
            return;
        }
        int[] line = warehouse.selectedLine;
        int amount = warehouse.amountField.getValue();
        if (line == null || amount < 1 || amount > line[1]) {
            OverlayManager.getInstance().showMessage("Nhập số lượng từ 1 đến " + (line == null ? 0 : line[1]) + ".");
            return;
        }
        quote(new int[][] { { line[0], amount } });
    }

    /**
     * The seed or fertilizer chosen in the bag (FoodMenu) goes on the plot under the cursor.
     */
    public static void selectedItem() {
        FoodItem item = FoodMenu.getInstance().getSelectedFood();
        if (item != null) {
            command(index(VFWorld.fertilizers, item.id) >= 0 ? 6 : 2, item.id, null);
        }
    }

    /**
     * All of the produce chosen in the warehouse is quoted for sale.
     */
    public static void selectedProduce() {
        int[] line = WarehouseScreen.getInstance().selectedLine;
        if (line != null) {
            quote(new int[][] { line });
        }
    }

    public static void update(PlantSprite sprite) {
        int[] p = plot(sprite.baseX);
        if (p == null) {
            sprite.vfLegacyUpdate();
            return;
        }
        sprite.stage = p[2];
        sprite.level = (byte) p[5];
        sprite.percentByte = (byte) p[8];
        sprite.dryFlag = (byte) p[11];
        sprite.weedFlag = (byte) p[12];
        sprite.wormFlag = (byte) p[13];
    }

    /**
     * The server's tile for a planted plot, null for bare ground or while the tile is on its way.
     */
    public static void image(PlantSprite sprite) {
        int[] p = plot(sprite.baseX);
        if (p == null) {
            sprite.vfLegacyImage();
            return;
        }
        sprite.image = p[1] == 0 ? null : VFWorld.image(p[2], p[1], p[6]);
    }

    private static int[] plot(int plotId) {
        int[][] plots = VFWorld.plots;
        for (int i = 0; i < plots.length; i++) {
            if (plots[i][0] == plotId) {
                return plots[i];
            }
        }
        return null;
    }

    /**
     * Takes the crop's times, harvest count, yield and unit price from the catalogue, then splits
     * the times as the legacy code does.
     */
    public static void cropTimes(PlantData plant) {
        int i = index(VFWorld.crops, plant.id);
        if (i >= 0) {
            plant.harvestTime = VFWorld.crops[i][2];
            plant.regrowTime = VFWorld.crops[i][3];
            plant.stage = (byte) VFWorld.crops[i][4];
            plant.cropId = VFWorld.crops[i][5];
            plant.growTime = (int) VFWorld.cropMoney[i][1];
        }
        plant.vfLegacyCropTimes();
    }

    /**
     * A barn entry's picture is the item's image fitted to the produce size.
     */
    public static void barnItemImage(BarnItem item) {
        Image source = Resources.getItemImage(item.id);
        if (source != null) {
            item.image = VFIcons.fit(source, VFRules.PRODUCE_W, VFRules.PRODUCE_H);
        }
    }

    /**
     * An avatar list (39) pushed while the shop is open refreshes it as if asked for; one that
     * nobody asked for is dropped here. Otherwise the legacy handler fills the shop.
     */
    public static boolean refreshAvatarCatalogue(Packet packet) {
        AvatarShopScreen shop = AvatarShopScreen.getInstance();
        if (OverlayManager.isTopScreen(shop)) {
            shop.requestPending = true;
        }
        return !shop.requestPending;
    }
}
