/*
 * The warehouse: a singleton screen listing the produce in stock, one row per VFWorld.warehouse
 * line (item id, quantity) with its name and market price. Up and down choose a line
 * (selectedLine); fire opens the amount entry (mode 3), where the amount to sell is typed into
 * amountField, "Bán" (WarehouseSellAction) hands the sale to VFAgriculture.warehouseSell and
 * "Đóng" goes back to the list. In the list "Bán hết" (SellAllCommand) sells all of the chosen
 * line and "Đóng" (WarehouseCloseAction) closes the screen. refresh re-reads the stock and
 * returns to the list; update runs it when a new world has come, as after a sale.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class WarehouseScreen extends MiniGameScreen {
    private static WarehouseScreen instance;
    /**
     * The amount to sell, typed in mode 3.
     */
    public final AmountField amountField = new AmountField(0, 0, 60, Resources.font.getLineHeight() + 4);
    /**
     * The chosen line, {item id, quantity}, or null while the warehouse is empty.
     */
    public int[] selectedLine;
    /**
     * The warehouse's last answer, which ShowInfoAction shows.
     */
    public String message = "";
    private int mode = 1;
    private int selected;
    private final Command2 sellButton = new WarehouseSellAction(this, "Bán");
    private final Command2 closeButton = new WarehouseCloseAction(this, "Đóng");
    private final Command2 sellAllButton = new SellAllCommand((WarehouseSellAction) sellButton, "Bán hết");
    /**
     * VFWorld.generation of the world the stock was read from.
     */
    private int generation;

    public static WarehouseScreen getInstance() {
        if (instance == null) instance = new WarehouseScreen();
        return instance;
    }

    private WarehouseScreen() {
        amountField.setType(TextField.NUMERIC);
    }

    public final void onEnter() {
        super.onEnter();
        refresh();
    }

    /**
     * Re-reads the stock, keeps the cursor on a line and shows the list with its soft keys.
     */
    public final void refresh() {
        generation = VFWorld.generation;
        int[][] lines = VFWorld.warehouse;
        if (selected > lines.length - 1) selected = lines.length - 1;
        if (selected < 0) selected = 0;
        selectedLine = lines.length > 0 ? lines[selected] : null;
        mode = 1;
        editing = false;
        leftButton = sellAllButton;
        rightButton = null;
        softKey = closeButton;
    }

    public final void update() {
        if (generation != VFWorld.generation) {
            refresh();
        }
    }

    /**
     * Leaves the amount entry, or closes the screen when the list is shown.
     */
    public final void close() {
        if (mode == 3) {
            refresh();
        } else {
            OverlayManager.getInstance().popScreen();
        }
    }

    public final String getMessage() {
        return message;
    }

    public final int vfWarehouseMode() {
        return mode;
    }

    public final void paint(Graphics g) {
        g.setColor(OverlayManager.bgColor);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int[][] lines = VFWorld.warehouse;
        long[] prices = VFWorld.warehousePrices;
        int rowHeight = Resources.font.getLineHeight() + 4;
        int y = 5;
        for (int i = 0; i < lines.length; i++, y += rowHeight) {
            if (i == selected) {
                g.setColor(16777215);
                g.fillRect(5, y, MainCanvas.screenWidth - 10, rowHeight);
            }
            Resources.font.drawText(g, VFWorld.itemName(lines[i][0]) + " " + lines[i][1], 7, y + 2, RichTextRenderer.ANCHOR_LEFT);
            if (i < prices.length) {
                Resources.font.drawText(g, VFMoney.format(prices[i]), MainCanvas.screenWidth - 7, y + 2, RichTextRenderer.ANCHOR_RIGHT);
            }
        }
        if (mode == 3) {
            amountField.x = MainCanvas.screenCenterX - (amountField.width >> 1);
            amountField.y = y + 5;
            amountField.paint();
        }
    }

    public final boolean keyPressed(int key) {
        if (mode == 3) {
            return amountField.handleKey(key);
        }
        int[][] lines = VFWorld.warehouse;
        switch (key) {
            case -1:
                selected--;
                break;
            case -2:
                selected++;
                break;
            case -5:
                if (lines.length == 0) return true;
                refresh();
                amountField.setValue(selectedLine[1]);
                mode = 3;
                editing = true;
                leftButton = sellButton;
                rightButton = closeButton;
                softKey = null;
                return true;
            default:
                return false;
        }
        refresh();
        return true;
    }
}
