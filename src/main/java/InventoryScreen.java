/*
 * The wardrobe: the avatar in its outfit beside a list of clothes in two tabs, tab 1 the pieces on
 * sale (ShopEntry rows) and tab 2 the pieces the player owns (InventoryEntry rows). Left and right
 * switch the tab, up and down choose a row. Putting a piece on adds it to the outfit
 * (selectedItems, ProductInfo layers drawn by UiDrawer.drawItems with price = piece id); a piece
 * put on from the shop tab is only tried on and stays pending until it is bought or taken off.
 * The screen draws its own list, so the menu, cell, list and target accessors return the screen.
 * The server's lists reach setItems, the player's gender playerGender.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InventoryScreen extends MiniGameScreen {
    /**
     * The player's gender, 0 or 1, and -1 until it is known; open asks for it while it is -1.
     */
    public int playerGender = -1;
    /**
     * The layer of the piece being tried on, or null.
     */
    public ProductInfo pending;
    /**
     * Step the screen is at; setStep writes it and the level and status callbacks read it.
     */
    public int stage;
    private final Vector[] lists = {new Vector(), new Vector()};
    private Vector items = lists[0];
    private final Vector selectedItems = new Vector();
    private int tab = 1;
    private int selectedIndex;

    public InventoryScreen() {
        softKey = new ExitCommand(this, "Thoát");
        setTab(1);
    }

    static void open(InventoryScreen screen) {
        OverlayManager.getInstance().setScreen(screen);
        if (screen.playerGender < 0) {
            OverlayManager.getInstance().pushDialog(new GenderPickerDialog(screen, 0, "Nam", 1, "Nữ"));
        }
    }

    static void close(InventoryScreen screen) {
        OverlayManager.getInstance().setScreen(OverlayManager.getLastScreen());
    }

    static Vector getItems(InventoryScreen screen) {
        return screen.items;
    }

    static InventoryScreen getMenu(InventoryScreen screen) {
        return screen;
    }

    static InventoryScreen getCell(InventoryScreen screen) {
        return screen;
    }

    static InventoryScreen getList(InventoryScreen screen) {
        return screen;
    }

    static InventoryScreen getTarget(InventoryScreen screen) {
        return screen;
    }

    static Vector getSelectedItems(InventoryScreen screen) {
        return screen.selectedItems;
    }

    /**
     * The row under the cursor: a ShopEntry in tab 1, an InventoryEntry in tab 2.
     */
    public final Object getSelected() {
        return items.elementAt(selectedIndex);
    }

    /**
     * Adds the piece to the outfit as a layer keyed by its id. From the shop tab it is only tried
     * on: it replaces the piece tried before and stays pending.
     */
    static void equip(InventoryScreen screen, FarmStats item) {
        if (screen.tab == 1 && screen.pending != null) {
            clearPending(screen);
        }
        ProductInfo layer = new ProductInfo();
        layer.name = item.name;
        layer.price = item.count;
        screen.selectedItems.addElement(layer);
        if (screen.tab == 1) {
            screen.pending = layer;
        }
    }

    static void clearPending(InventoryScreen screen) {
        screen.selectedItems.removeElement(screen.pending);
        screen.pending = null;
    }

    static void clearSelection(InventoryScreen screen) {
        screen.selectedItems.removeAllElements();
        screen.pending = null;
    }

    public final void setStep(int step) {
        stage = step;
    }

    /**
     * Shows the tab's rows and its soft keys: buy and try on in the shop, save the outfit and wear
     * in the own tab.
     */
    public final void setTab(int tab) {
        this.tab = tab;
        items = lists[tab - 1];
        selectedIndex = 0;
        leftButton = tab == 1 ? (Command2) new BuyCommand(this, "Mua") : new SaveCommand(this, "Lưu");
        rightButton = tab == 1 ? (Command2) new WearCommand(this, "Thử") : new EquipButton(this, "Mặc");
        refresh();
    }

    /**
     * Answer to a wardrobe list: the pieces (FarmStats) of one tab, replacing its rows.
     */
    public final void setItems(int tab, Vector pieces) {
        Vector rows = lists[tab - 1];
        rows.removeAllElements();
        for (int i = 0; i < pieces.size(); i++) {
            FarmStats piece = (FarmStats) pieces.elementAt(i);
            rows.addElement(tab == 1 ? (Object) new ShopEntry(piece) : new InventoryEntry(piece));
        }
        refresh();
    }

    /**
     * Keeps the cursor on a row and scrolls so that row is in view.
     */
    public final void refresh() {
        if (selectedIndex > items.size() - 1) {
            selectedIndex = items.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        int rowHeight = Resources.font.getLineHeight() + 4;
        int visible = (MainCanvas.screenHeight - OverlayManager.barHeight - 10) / rowHeight;
        targetY = selectedIndex < visible ? 0 : (selectedIndex - visible + 1) * rowHeight;
    }

    private FarmStats pieceAt(int index) {
        Object row = items.elementAt(index);
        return row instanceof ShopEntry ? ((ShopEntry) row).item : ((InventoryEntry) row).item;
    }

    public final void paint(Graphics g) {
        g.setColor(OverlayManager.bgColor);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        UiDrawer.drawItems(selectedItems, g, 5, 5);
        int rowHeight = Resources.font.getLineHeight() + 4;
        int listX = 70;
        int y = 5 - currentY;
        for (int i = 0; i < items.size(); i++, y += rowHeight) {
            FarmStats piece = pieceAt(i);
            if (i == selectedIndex) {
                g.setColor(16777215);
                g.fillRect(listX, y, MainCanvas.screenWidth - listX - 5, rowHeight);
            }
            Resources.font.drawText(g, piece.name, listX + 2, y + 2, RichTextRenderer.ANCHOR_LEFT);
            if (tab == 1) {
                Resources.font.drawText(g, VFMoney.format(piece.price), MainCanvas.screenWidth - 7, y + 2, RichTextRenderer.ANCHOR_RIGHT);
            }
        }
    }

    public final boolean keyPressed(int key) {
        switch (key) {
            case -1:
                selectedIndex--;
                break;
            case -2:
                selectedIndex++;
                break;
            case -3:
            case -4:
                setTab(3 - tab);
                return true;
            default:
                return false;
        }
        refresh();
        return true;
    }

    /**
     * Reads an avatar or wardrobe message the server sent (39, 100).
     */
    public static void receive(ConnectListener handler, Packet packet) {
    }
}
