/*
 * The bag: a singleton screen listing what the player holds, one row per VFWorld.inventory line
 * (item id, count) with its name. showFarmStats opens it over the current screen for a farm's
 * record; up and down choose a row, whose item getSelectedFood returns and whose count capacity
 * returns (the most that can be given away); the right soft key closes it. The chosen row stays
 * after it closes, for the gift flow that reads it. "Chọn" offers what to do with the chosen item:
 * "Dùng" closes the bag and puts it on the farm plot under the cursor (VFSelect), "Bán" and
 * "Vứt bỏ" ask the server to sell or discard it (96 [11, 2 or 3, int id]), which answers with the
 * new world.
 */
import javax.microedition.lcdui.Graphics;

public final class FoodMenu extends MiniGameScreen {
    /**
     * True while the bag is open.
     */
    public static boolean showing;
    /**
     * True while an answer that changes the bag is awaited.
     */
    public static boolean refreshPending;
    private static FoodMenu instance;
    private FarmStats owner;
    private int selected;

    public static FoodMenu getInstance() {
        if (instance == null) instance = new FoodMenu();
        return instance;
    }

    private FoodMenu() {
        rightButton = new Row("Chọn", 0);
    }

    public final void showFarmStats(FarmStats stats) {
        owner = stats;
        selected = 0;
        showing = true;
        OverlayManager.getInstance().pushScreen(this);
    }

    /**
     * The chosen row's item, or null while the chosen row is not in the bag.
     */
    public final FoodItem getSelectedFood() {
        int[][] lines = VFWorld.inventory;
        if (selected >= lines.length) return null;
        FoodItem food = new FoodItem();
        food.id = lines[selected][0];
        food.name = VFWorld.itemName(food.id);
        return food;
    }

    public final int capacity() {
        int[][] lines = VFWorld.inventory;
        return selected < lines.length ? lines[selected][1] : 0;
    }

    public final void paint(Graphics g) {
        g.setColor(OverlayManager.bgColor);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int rowHeight = Resources.font.getLineHeight() + 4;
        Resources.font.drawText(g, owner.name, MainCanvas.screenCenterX, 5, RichTextRenderer.ANCHOR_CENTER);
        int[][] lines = VFWorld.inventory;
        int y = 5 + rowHeight;
        for (int i = 0; i < lines.length; i++, y += rowHeight) {
            if (i == selected) {
                g.setColor(16777215);
                g.fillRect(5, y, MainCanvas.screenWidth - 10, rowHeight);
            }
            Resources.font.drawText(g, VFWorld.itemName(lines[i][0]), 7, y + 2, RichTextRenderer.ANCHOR_LEFT);
            Resources.font.drawText(g, String.valueOf(lines[i][1]), MainCanvas.screenWidth - 7, y + 2, RichTextRenderer.ANCHOR_RIGHT);
        }
    }

    public final boolean keyPressed(int key) {
        switch (key) {
            case -1:
                if (selected > 0) selected--;
                return true;
            case -2:
                if (selected < VFWorld.inventory.length - 1) selected++;
                return true;
            case -7:
                showing = false;
                OverlayManager.getInstance().popScreen();
                return true;
            default:
                return false;
        }
    }

    /**
     * "Chọn" (code 0) and the rows it offers: 1 "Dùng", 2 "Bán", 3 "Vứt bỏ".
     */
    static final class Row extends Command2 {
        private final int code;

        Row(String label, int code) {
            super(label);
            this.code = code;
        }

        public final void execute() {
            FoodItem item = getInstance().getSelectedFood();
            if (item == null) {
                return;
            }
            if (code == 0) {
                OverlayManager.getInstance().showMenuRows(new Command2[] {new Row("Dùng", 1), new Row("Bán", 2), new Row("Vứt bỏ", 3)});
            } else if (code == 1) {
                showing = false;
                OverlayManager.getInstance().popScreen();
                new VFSelect().run();
            } else if (code == 2) {
                ItemActionSender.getInstance().sendSellItem(item.id);
            } else {
                ItemActionSender.getInstance().sendItemDiscard(item.id);
            }
        }
    }
}
