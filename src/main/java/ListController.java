/*
 * The inbox: a singleton screen with four tabs of messages (ItemEntry), lists[0] to lists[3], and
 * index the tab on show; chat lines that arrive while their chat is not open go to tab 1. Left and
 * right switch tabs, up and down choose a message in grid, one TruncatedLabel row per message (the
 * sender's name, then the start of the text), the centre key opens it (RemoveMessageCommand),
 * "Xóa" empties the tab and "Đóng" goes back to the farm or barn. The server sends the messages
 * page by page: moving down past the last row asks for the next page (NextPageCallback), and a
 * message that arrives for the tab on show redraws it (RefreshCallback). Showing a tab runs
 * listener, which takes that tab's new-message mark off the screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListController extends MiniGameScreen {
    private static ListController instance;
    public Vector[] lists = {new Vector(), new Vector(), new Vector(), new Vector()};
    public int index;
    public Callback listener;
    public Grid grid;
    public Pager pager;
    private final Callback nextPage;
    private final Callback redraw;
    private final Image[] tabIcons = {Resources.images.firstIcon, Resources.images.secondIcon,
            Resources.images.thirdIcon, Resources.images.fourthIcon};
    private final int tabHeight = Resources.images.firstIcon.getHeight() + 6;

    public static ListController getInstance() {
        if (instance == null) {
            instance = new ListController();
        }
        return instance;
    }

    private ListController() {
        int top = OverlayManager.barHeight + this.tabHeight;
        this.grid = new Grid(5, top + 5, MainCanvas.screenWidth - 10, MainCanvas.screenHeight - OverlayManager.barHeight - top - 10);
        this.pager = new Pager(this);
        this.nextPage = new NextPageCallback(this);
        this.redraw = new RefreshCallback(this);
        this.rightButton = new RemoveMessageCommand(this, "Xem");
        this.leftButton = new DeleteInfoCommand(this, "Xóa");
        this.softKey = new OpenMainScreenAction(null, "Đóng");
    }

    /**
     * The room kept free at the right end of each row's text.
     */
    public static int getPadding() {
        return 4;
    }

    /**
     * The inbox opens again on its first tab.
     */
    public static void reset() {
        getInstance().index = 0;
        instance.grid.clear();
    }

    /**
     * Drops every message from the same player with the same value, in all tabs.
     */
    public static void removeEntry(ListController screen, int senderId, int value) {
        for (int i = 0; i < screen.lists.length; i++) {
            for (int j = screen.lists[i].size() - 1; j >= 0; j--) {
                ItemEntry message = (ItemEntry) screen.lists[i].elementAt(j);
                if (message.senderId == senderId && message.value == value) {
                    screen.lists[i].removeElementAt(j);
                }
            }
        }
        screen.refreshList(screen.index);
    }

    public final void enqueue(Object message, int tab) {
        this.lists[tab].addElement(message);
        if (tab == this.index && OverlayManager.isTopScreen(this)) {
            this.redraw.run();
        }
    }

    /**
     * Shows tab n from its list. The same tab keeps its selection, within the list's new length;
     * another tab starts at its first message.
     */
    public final void refreshList(int n) {
        int selected = n == this.index ? this.grid.selectedIndex : 0;
        this.index = n;
        this.grid.clear();
        for (int i = 0; i < this.lists[n].size(); i++) {
            ItemEntry message = (ItemEntry) this.lists[n].elementAt(i);
            TruncatedLabel row = new TruncatedLabel(this);
            row.setLabelAndText(message.senderName, message.content);
            this.grid.addItem(row);
        }
        this.grid.selectedIndex = Math.max(0, Math.min(selected, this.lists[n].size() - 1));
        this.pager.empty = this.lists[n].isEmpty();
        if (this.listener != null) {
            this.listener.run();
        }
    }

    /**
     * Asks the server for page n of the messages, which arrive through enqueue.
     */
    public final void showPage(int n) {
        this.pager.pageIndex = n;
        RoomService.getInstance().requestInbox(n);
    }

    public final void onEnter() {
        super.onEnter();
        refreshList(this.index);
    }

    public final boolean keyPressed(int key) {
        if (this.grid.handleKey(key)) {
            return true;
        }
        switch (key) {
            case -3:
                if (this.index > 0) {
                    refreshList(this.index - 1);
                }
                return true;
            case -4:
                if (this.index < this.lists.length - 1) {
                    refreshList(this.index + 1);
                }
                return true;
            case -2:
                this.nextPage.run();
                return true;
        }
        return false;
    }

    public final void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, OverlayManager.barHeight, MainCanvas.screenWidth, MainCanvas.screenHeight - OverlayManager.barHeight);
        UiDrawer.drawTopBar(g, OverlayManager.barHeight);
        Resources.titleFont.drawText(g, "Tin nhắn", MainCanvas.screenCenterX, 3, RichTextRenderer.ANCHOR_CENTER);
        // The tabs share the width; the one on show is drawn highlighted.
        int tabWidth = MainCanvas.screenWidth / this.tabIcons.length;
        for (int i = 0; i < this.tabIcons.length; i++) {
            UiDrawer.drawPanel(i * tabWidth, OverlayManager.barHeight, tabWidth, this.tabHeight, i == this.index, g);
            g.drawImage(this.tabIcons[i], i * tabWidth + (tabWidth >> 1), OverlayManager.barHeight + (this.tabHeight >> 1),
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        UiDrawer.drawFramedBox(0, OverlayManager.barHeight + this.tabHeight, MainCanvas.screenWidth,
                MainCanvas.screenHeight - (OverlayManager.barHeight << 1) - this.tabHeight, g);
        if (this.pager.empty) {
            Resources.textFont.drawText(g, "Không có tin nhắn.", MainCanvas.screenCenterX, this.grid.y, RichTextRenderer.ANCHOR_CENTER);
        }
        this.grid.paint(g);
    }
}
