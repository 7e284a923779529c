/*
 * A page of text lines pushed over the farm view: the farm diary or the market prices. Up and down
 * scroll it one line at a time. Its "Đóng" soft key is a CloseCommand, which pops the page and
 * lets the farm view bring itself up to date; getFarm gives ReloadAction the farm view the page
 * was opened from.
 */
import javax.microedition.lcdui.Graphics;

public final class FarmScreen extends MiniGameScreen implements CommandOwner {
    private final FarmView farm;
    private final String title;
    private final String[] lines;
    /**
     * Index of the first line shown.
     */
    private int top;

    FarmScreen(FarmView farm, String title, String[] lines) {
        this.farm = farm;
        this.title = title;
        this.lines = lines;
        this.softKey = new CloseCommand(this, "Đóng");
    }

    static FarmView getFarm(FarmScreen screen) {
        return screen.farm;
    }

    public final void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, OverlayManager.barHeight, MainCanvas.screenWidth, MainCanvas.screenHeight - OverlayManager.barHeight);
        UiDrawer.drawTopBar(g, OverlayManager.barHeight);
        Resources.titleFont.drawString(g, this.title, MainCanvas.screenCenterX, 3, RichTextRenderer.ANCHOR_CENTER);
        int lineHeight = Resources.textFont.lineHeight();
        int y = OverlayManager.barHeight + 6;
        if (this.lines.length == 0) {
            Resources.textFont.drawString(g, "Chưa có dữ liệu.", 10, y, RichTextRenderer.ANCHOR_LEFT);
        }
        // Lines stop above the soft-key bar.
        for (int i = this.top; i < this.lines.length && y + lineHeight <= MainCanvas.screenHeight - OverlayManager.barHeight; i++) {
            Resources.textFont.drawString(g, this.lines[i], 10, y, RichTextRenderer.ANCHOR_LEFT);
            y += lineHeight;
        }
    }

    public final boolean keyPressed(int key) {
        if (key == -1 && this.top > 0) {
            this.top--;
        } else if (key == -2 && this.top < this.lines.length - 1) {
            this.top++;
        }
        return true;
    }
}
