/*
 * The crop farm screen (state 10): the plots of the farm VFWorld holds, the player's own land or a
 * friend's, drawn over the scenery with the owner's profile, a cursor and a tooltip for the plot
 * under it. The plots are PlantSprites kept in ItemRegistry; they are rebuilt whenever VFWorld has
 * a new world and are filled and pictured by VFAgriculture on every tick. Sixteen plots make a
 * page, and the page follows the cursor. The soft keys are "Menu" (the farm menu), "Chọn" (the
 * jobs for the plot) and "Đồng bộ" on the own farm or "Về nhà" on a friend's.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FarmView extends MiniGameScreen {
    private static FarmView instance;
    /**
     * Pictures the legacy PlantSprite code shows for a seed and for bare ground.
     */
    public Image seedImage;
    public Image emptyImage;
    /**
     * Owner of the farm shown: the player's own record, or one built from the world of a friend's
     * farm. The profile panel and the chat ("Chat", ShowGameAction) use it.
     */
    public FarmStats farmStats;
    /**
     * Set while a sent action waits for the world it changed: the cursor blinks and the level-up
     * stars wait (VFAgriculture.timing). A new world or a change of state clears it.
     */
    public boolean animating;
    /**
     * Land whose world is asked for: 0 for the own farm, otherwise the friend's id.
     */
    public int land;
    /**
     * Index of the plot under the cursor, in VFWorld.plots and in ItemRegistry.
     */
    public int cursor;
    /**
     * VFWorld.generation the plots were built from; -1 rebuilds them on the next tick.
     */
    private int generation = -1;

    private FarmView() {
        this.leftButton = new VFCmd("Menu", 20, 0, null);
        this.rightButton = new VFCmd("Chọn", 19, 0, null);
        this.softKey = new SyncCommand(this, "Đồng bộ");
    }

    public static FarmView getInstance() {
        if (instance == null) {
            instance = new FarmView();
        }
        return instance;
    }

    /**
     * Asks again for the world of the farm shown; update picks up the answer.
     */
    static void refresh(FarmView view) {
        try {
            VFWorld.request(0, view.land);
        } catch (IOException e) {
            VFWorld.error = "Chưa đồng bộ nông trại.";
        }
    }

    /**
     * Starts a new crop sync (hello) and asks for the world again; once the snapshot is in,
     * VFDispatch sends a journaled action again.
     */
    static void sync() {
        try {
            VFCultivation.hello();
            VFWorld.request(0, getInstance().land);
        } catch (IOException e) {
            VFWorld.error = "Chưa đồng bộ nông trại.";
        }
    }

    /**
     * After a confirmed plot prompt (ConfirmAction) the plot takes the cursor and shows empty until
     * the next world comes.
     */
    static void confirmSelection(FarmView view, int index) {
        view.cursor = index;
        PlantSprite plot = ItemRegistry.getInstance().getItem(index);
        if (plot != null) {
            plot.reset();
        }
    }

    /**
     * Runs when a page over the view is closed (CloseCommand): the farm may have changed meanwhile,
     * so its world is asked for again.
     */
    public final void close() {
        refresh(this);
    }

    public final void onEnter() {
        super.onEnter();
        this.seedImage = Resources.loadImage("/farm/seed.dat");
        this.emptyImage = Resources.loadImage("/farm/empty.dat");
        this.generation = -1;
        refresh(this);
    }

    public final void releaseImages() {
        this.seedImage = null;
        this.emptyImage = null;
    }

    public final void update() {
        LoadingScreen.getInstance().update();
        if (this.generation != VFWorld.generation) {
            this.generation = VFWorld.generation;
            this.animating = false;
            build();
        }
        ItemRegistry registry = ItemRegistry.getInstance();
        for (int i = 0; i < registry.items.size(); i++) {
            PlantSprite plot = registry.getItem(i);
            plot.update();
            plot.draw();
        }
    }

    /**
     * One PlantSprite per world plot, keyed by plot id in baseX; then the owner record and the
     * right soft key of the farm shown.
     */
    private void build() {
        ItemRegistry registry = ItemRegistry.getInstance();
        registry.items.removeAllElements();
        int[][] plots = VFWorld.plots;
        for (int i = 0; i < plots.length; i++) {
            PlantSprite plot = new PlantSprite();
            plot.reset();
            plot.baseX = plots[i][0];
            registry.addItem(plot);
        }
        if (this.cursor >= plots.length) {
            this.cursor = 0;
        }
        if (VFWorld.owner == VFWorld.actor) {
            this.farmStats = EventDispatcher.currentPlayer;
            this.softKey = new SyncCommand(this, "Đồng bộ");
        } else {
            FarmStats owner = new FarmStats();
            owner.count = VFWorld.owner;
            owner.name = VFWorld.ownerName;
            owner.level = (int) VFWorld.level;
            owner.xp = (int) VFWorld.xp;
            owner.nextXp = (int) VFWorld.nextXp;
            owner.price = VFWorld.coins;
            this.farmStats = owner;
            this.softKey = new VFCmd("Về nhà", 29, 0, null);
        }
        VFAgriculture.progress();
    }

    public final void paint(Graphics g) {
        boolean wide = MainCanvas.screenWidth > MainCanvas.screenHeight;
        VFWeather.farmBackground(g, VFWeather.art(0), 0, 0, 0);
        ItemRegistry registry = ItemRegistry.getInstance();
        int left = wide ? VFRules.START_WIDE : VFRules.START_TALL;
        int page = this.cursor / 16 * 16;
        for (int i = page; i < page + 16 && i < registry.items.size(); i++) {
            PlantSprite plot = registry.getItem(i);
            // Four plots a row, four rows a page.
            int x = left + i % 4 * VFRules.STEP_X;
            int y = VFRules.FIRST_GROUND_Y + i % 16 / 4 * VFRules.STEP_Y;
            int rootX = x + VFRules.GROUND_W / 2;
            int rootY = y + VFRules.ROOT_Y - VFRules.FIRST_GROUND_Y;
            // Dry ground is lighter.
            g.setColor(plot.dryFlag != 0 ? 0xC8A064 : 0x8B5A2B);
            g.fillRect(x, y, VFRules.GROUND_W, VFRules.GROUND_H);
            if (plot.image != null) {
                g.drawImage(plot.image, rootX, rootY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (plot.weedFlag != 0) {
                g.setColor(0x2E8B2E);
                g.fillRect(rootX + VFRules.WEED_X, rootY + VFRules.WEED_Y - 5, 3, 5);
            }
            if (plot.wormFlag != 0) {
                g.setColor(0xE07080);
                g.fillRect(rootX + VFRules.WORM_X, rootY + VFRules.WORM_Y, 5, 2);
            }
            if (i == this.cursor && (!this.animating || OverlayManager.getInstance().frame % 2 == 0)) {
                g.setColor(0xFFD34E);
                UiDrawer.drawBorder(x - 2, y - 2, VFRules.GROUND_W + 4, VFRules.GROUND_H + 4, g);
            }
        }
        if (this.farmStats != null) {
            UiDrawer.drawProfile(g, this.farmStats, 2, 2);
        }
        int tipX = wide ? VFRules.TIP_WIDE_X : VFRules.TIP_TALL_X;
        int tipY = wide ? VFRules.TIP_WIDE_Y : VFRules.TIP_TALL_Y;
        int tipW = wide ? VFRules.TIP_WIDE_W : VFRules.TIP_TALL_W;
        int tipH = wide ? VFRules.TIP_WIDE_H : VFRules.TIP_TALL_H;
        UiDrawer.drawFramedBox(tipX, tipY, tipW, tipH, g);
        String[] lines = tip(tipW - 8);
        int lineHeight = Resources.font.getLineHeight();
        for (int i = 0; i < lines.length && (i + 1) * lineHeight + 4 <= tipH; i++) {
            Resources.font.drawText(g, lines[i], tipX + 4, tipY + 3 + i * lineHeight, RichTextRenderer.ANCHOR_LEFT);
        }
        LoadingScreen.getInstance().paint(g);
    }

    /**
     * The tooltip: a sync or world error first, otherwise the plot under the cursor.
     */
    private String[] tip(int width) {
        String error = VFWorld.error.length() > 0 ? VFWorld.error : VFCultivation.fault();
        if (error.length() > 0) {
            return Resources.font.wrapText(error, width);
        }
        int[][] plots = VFWorld.plots;
        String[] names = VFWorld.plotNames;
        if (this.cursor >= plots.length || this.cursor >= names.length) {
            return new String[] { "Đang tải dữ liệu..." };
        }
        int[] p = plots[this.cursor];
        String title = "Ô " + (this.cursor + 1) + "/" + plots.length + ": " + (p[1] == 0 ? "Đất trống" : names[this.cursor]);
        if (p[1] == 0) {
            return new String[] { title };
        }
        // p[10] counts from the arrival of the world.
        long left = p[10] - (System.currentTimeMillis() - VFWorld.receivedAt) / 1000L;
        String growth = p[7] != 0 ? "Có thể thu hoạch" : "Giai đoạn " + p[5] + "/5 - " + p[8] + "%"
                + (p[10] >= 0 && left > 0 ? " - còn " + MenuScreens.formatDuration(left) : "");
        String care = (p[11] != 0 ? "Cần tưới " : "") + (p[12] != 0 ? "Có cỏ " : "") + (p[13] != 0 ? "Có sâu" : "");
        // The care line goes before the produce, as the tall tooltip has room for three lines.
        return care.length() > 0 ? new String[] { title, growth, care, "Nông sản: " + p[3] + "/" + p[4] }
                : new String[] { title, growth, "Nông sản: " + p[3] + "/" + p[4] };
    }

    /**
     * Arrows move the cursor over the plots, a row being four plots; every key counts as handled.
     */
    public final boolean keyPressed(int key) {
        int next = this.cursor;
        if (key == -1) {
            next -= 4;
        } else if (key == -2) {
            next += 4;
        } else if (key == -3) {
            next--;
        } else if (key == -4) {
            next++;
        }
        if (next >= 0 && next < ItemRegistry.getInstance().items.size()) {
            this.cursor = next;
        }
        return true;
    }
}
