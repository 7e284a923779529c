/*
 * The wardrobe: the avatar in its outfit beside a list of clothes in two tabs, tab 1 the pieces on
 * sale (ShopEntry rows) and tab 2 the pieces the player owns (InventoryEntry rows). Left and right
 * switch the tab, up and down choose a row. Putting a piece on adds it to the outfit
 * (selectedItems, ProductInfo layers drawn by UiDrawer.drawItems with price = piece id); a piece
 * put on from the shop tab is only tried on and stays pending until it is bought or taken off.
 * The screen draws its own list, so the menu, cell, list and target accessors return the screen.
 * The server's lists reach setItems, the player's gender playerGender and its outfit the layers.
 * The own tab's "Menu" holds "Lưu" (save the outfit) and "Bán" (sell the piece under the cursor).
 */
import java.io.DataInputStream;
import java.io.IOException;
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
        leftButton = tab == 1 ? (Command2) new BuyCommand(this, "Mua") : new Row(this, "Menu", 0);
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
     * Reads an avatar or wardrobe message the server sent. 39: [0, ubyte n, n x (UTF name, UTF
     * label, int price)] the avatar list, [1, long coins] an avatar bought, [2, UTF text] a
     * purchase refused. 100: [byte kind, UTF text, long coins] the answer to a wardrobe request,
     * whose text is shown unless empty, with the coins left; kind 1 goes on with the wardrobe:
     * byte gender, the pieces on sale and the pieces owned (each ubyte n, n x (int id, UTF name,
     * long price, byte gender)) and the outfit (ubyte n, n x int id), which become the open
     * wardrobe's tabs and layers.
     */
    public static void receive(ConnectListener handler, Packet packet) throws IOException {
        DataInputStream in = packet.getInputStream();
        int kind = in.readByte();
        if (packet.type == 39) {
            if (kind == 0) {
                Vector avatars = new Vector();
                for (int n = in.readUnsignedByte(); n > 0; n--) {
                    NoticeItem avatar = new NoticeItem();
                    avatar.name = in.readUTF();
                    avatar.label = in.readUTF();
                    avatar.price = in.readInt();
                    avatars.addElement(avatar);
                }
                handler.showAvatarList(avatars);
            } else if (kind == 1) {
                setCoins(in.readLong());
                handler.showPurchaseSuccess();
            } else {
                OverlayManager.getInstance().hideDefaultDialog();
                handler.showText(in.readUTF());
            }
            return;
        }
        OverlayManager.getInstance().hideDefaultDialog();
        String text = in.readUTF();
        setCoins(in.readLong());
        MiniGameScreen top = OverlayManager.getTopScreen();
        if (kind == 1 && top instanceof InventoryScreen) {
            InventoryScreen screen = (InventoryScreen) top;
            screen.playerGender = in.readByte();
            screen.setItems(1, readPieces(in));
            screen.setItems(2, readPieces(in));
            clearSelection(screen);
            for (int n = in.readUnsignedByte(); n > 0; n--) {
                ProductInfo layer = new ProductInfo();
                layer.price = in.readInt();
                screen.selectedItems.addElement(layer);
            }
        }
        if (text.length() > 0) {
            handler.showText(text);
        }
    }

    private static Vector readPieces(DataInputStream in) throws IOException {
        Vector pieces = new Vector();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            FarmStats piece = new FarmStats();
            piece.count = in.readInt();
            piece.name = in.readUTF();
            piece.price = in.readLong();
            piece.gender = in.readByte();
            pieces.addElement(piece);
        }
        return pieces;
    }

    /**
     * The coins the server reports become the wallet the coin displays read.
     */
    private static void setCoins(long coins) {
        VFCultivation.entertainmentBalance(coins);
        EventDispatcher.currentPlayer.price = coins;
    }

    /**
     * The own tab's "Menu" (code 0), which offers "Lưu" and "Bán", and its "Bán" (code 1), which
     * asks before the piece under the cursor is sold (ConfirmSaleCommand).
     */
    static final class Row extends Command2 {
        private final InventoryScreen screen;
        private final int code;

        Row(InventoryScreen screen, String label, int code) {
            super(label);
            this.screen = screen;
            this.code = code;
        }

        public final void execute() {
            if (code == 0) {
                OverlayManager.getInstance().showMenuRows(new Command2[] {new SaveCommand(screen, "Lưu"), new Row(screen, "Bán", 1)});
            } else if (!screen.items.isEmpty()) {
                FarmStats piece = screen.pieceAt(screen.selectedIndex);
                Dialog dialog = new Dialog(Resources.font, "Bán " + piece.name + "?", false);
                dialog.rightButton = new ConfirmSaleCommand(screen, "Bán", dialog, new int[] {piece.count});
                OverlayManager.getInstance().pushDialog(dialog);
            }
        }
    }
}
