/*
 * Base of the tabbed popup panels (the avatar and barn shops). The panel keeps its own rectangle;
 * a row of tab icons fills the top tabBarHeight pixels and content, a Grid, sits in the framed
 * area below, placed in that area's coordinates. The arrow keys go to the grid first; -3 or -4 that
 * the grid cannot use (at the row's edge) moves to the previous or next tab. The three hooks are
 * run by the panel itself: resetAction when it is shown, redrawAction when it is shown and after
 * every tab change (it puts the tab's content in place), closeAction when it is hidden. The
 * MiniGameScreen hooks lead to the panel names: paint to paintShop, keyPressed to handleKey,
 * update to tick and releaseImages to onHide.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Bounds extends MiniGameScreen {
    public int x;
    public int y;
    public int width;
    public int height;
    public int selectedTab;
    public int tabBarHeight;
    public Grid content;
    public Callback closeAction;
    public Callback redrawAction;
    public Callback resetAction;
    /**
     * Set while a detail view covers the content; tick leaves the grid alone meanwhile.
     */
    public boolean detailShown;
    private Image[] tabIcons;

    public Bounds(int x, int y, int width, int height, int tabBarHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.tabBarHeight = tabBarHeight;
    }

    public final void setTabIcons(Image[] icons) {
        this.tabIcons = icons;
    }

    /**
     * Places the content's cells again after they changed.
     */
    public void refresh() {
        this.content.layout();
    }

    public void onEnter() {
        super.onEnter();
        if (this.resetAction != null) this.resetAction.run();
        if (this.redrawAction != null) this.redrawAction.run();
    }

    public void onHide() {
        if (this.closeAction != null) this.closeAction.run();
    }

    public void releaseImages() {
        onHide();
    }

    public void tick() {
        if (this.content != null && !this.detailShown) this.content.update();
    }

    public void update() {
        tick();
    }

    public boolean handleKey(int key) {
        if (this.content != null && this.content.handleKey(key)) return true;
        if (this.tabIcons == null) return false;
        if (key == -3 && this.selectedTab > 0) {
            this.selectedTab--;
        } else if (key == -4 && this.selectedTab < this.tabIcons.length - 1) {
            this.selectedTab++;
        } else {
            return false;
        }
        if (this.redrawAction != null) this.redrawAction.run();
        return true;
    }

    public boolean keyPressed(int key) {
        return handleKey(key);
    }

    public void paint(Graphics g) {
        paintShop(g);
    }

    /**
     * Tabs share the panel width equally, each a UiDrawer.drawPanel tab with its icon centred; the
     * selected one is drawn highlighted. The framed content area and then the grid follow below.
     */
    public void paintShop(Graphics g) {
        if (this.tabIcons != null) {
            int tabWidth = this.width / this.tabIcons.length;
            for (int i = 0; i < this.tabIcons.length; i++) {
                int tabX = this.x + i * tabWidth;
                UiDrawer.drawPanel(tabX, this.y, tabWidth, this.tabBarHeight, i == this.selectedTab, g);
                if (this.tabIcons[i] != null) {
                    g.drawImage(this.tabIcons[i], tabX + (tabWidth >> 1), this.y + (this.tabBarHeight >> 1),
                            Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        int top = this.y + this.tabBarHeight;
        paint(this.x, top, this.width, this.height - this.tabBarHeight, g);
        if (this.content != null) {
            g.translate(this.x, top);
            this.content.paint(g);
            g.translate(-this.x, -top);
        }
    }

    /**
     * The frame of the content area.
     */
    protected void paint(int x, int y, int width, int height, Graphics g) {
        UiDrawer.drawFramedBox(x, y, width, height, g);
    }
}
