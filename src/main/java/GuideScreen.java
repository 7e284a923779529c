/*
 * Full-screen paged help text. setLines wraps each paragraph to the screen width and assigns it to
 * a page; paint draws only the current page's paragraphs along with navigation arrows; keyPressed
 * moves between pages. setLines must run before the first paint, since paint reads its arrays, and
 * onEnter always returns to the first page.
 */
import javax.microedition.lcdui.Graphics;

public final class GuideScreen extends MiniGameScreen
{
    private int pageIndex;
    private int margin;
    private int textWidth;
    private int pageHeight;
    private String[] lines;
    private String[][] wrappedLines;
    private byte[] pageOfLine;
    /**
     * pageOfLine maps each paragraph to its page index; after setLines, pageCount is at least 1.
     */
    private byte pageCount;
    
    public GuideScreen() {
        this.pageIndex = 0;
        this.margin = 10;
        this.pageCount = 0;
        // Text spans the screen less the margin on both sides; a page's usable height leaves out
        // two bar heights and 25 more pixels.
        this.textWidth = MainCanvas.screenWidth - (this.margin << 1);
        this.pageHeight = MainCanvas.screenHeight - (OverlayManager.barHeight << 1) - 25;
        super.softKey = new ShowMainMenuAction(this, "Đóng");
    }
    
    public final void setLines(final String[] lines) {
        this.lines = lines;
        final int length = lines.length;
        this.wrappedLines = new String[length][];
        this.pageOfLine = new byte[length];
        for (int i = 0; i < this.lines.length; ++i) {
            this.wrappedLines[i] = Resources.textFont.wrap(this.lines[i], this.textWidth);
        }
        // assign each wrapped paragraph to a page
        int y = 6;
        this.pageCount = 1;
        for (int j = 0; j < length; ++j) {
            int blockHeight = Resources.textFont.lineHeight() * this.wrappedLines[j].length;
            blockHeight += 6;
            if (y + blockHeight > this.pageHeight) {
                y = blockHeight + 6;
                ++this.pageCount;
            }
            else {
                y += blockHeight;
            }
            this.pageOfLine[j] = (byte)(this.pageCount - 1);
        }
    }
    
    public final void onEnter() {
        super.onEnter();
        this.pageIndex = 0;
    }
    
    public final void paint(final Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, OverlayManager.barHeight, MainCanvas.screenWidth, MainCanvas.screenHeight - OverlayManager.barHeight);
        UiDrawer.drawTopBar(g, OverlayManager.barHeight);
        Resources.titleFont.drawString(g, "Hướng dẫn", MainCanvas.screenCenterX, 3, RichTextRenderer.ANCHOR_CENTER);
        int y = OverlayManager.barHeight + 6;
        for (int j = 0; j < this.lines.length; ++j) {
            // Paragraph spacing matches setLines: lines at font height, 6 extra pixels per
            // paragraph, starting 6 below the bar.
            if (this.pageOfLine[j] == this.pageIndex) {
                for (int k = 0; k < this.wrappedLines[j].length; ++k) {
                    Resources.textFont.drawString(g, this.wrappedLines[j][k], this.margin, y, RichTextRenderer.ANCHOR_LEFT);
                    y += Resources.textFont.lineHeight();
                }
                y += 6;
            }
        }
        final int arrowY = MainCanvas.screenHeight - OverlayManager.barHeight - 11;
        // Arrows appear near the bottom corners only where a previous or next page exists.
        if (this.pageIndex > 0) {
            OverlayManager.getInstance().drawActionIcon(2, arrowY, 0, g);
        }
        if (this.pageIndex < this.pageCount - 1) {
            OverlayManager.getInstance().drawActionIcon(MainCanvas.screenWidth - 2, arrowY, 1, g);
        }
    }
    
    /**
     * Key code -4 moves forward and -3 moves back, both kept within the page range; every key is
     * reported as handled.
     */
    public final boolean keyPressed(final int key) {
        switch (key) {
            case -4: {
                if (this.pageIndex < this.pageCount - 1) {
                    ++this.pageIndex;
                    break;
                }
                break;
            }
            case -3: {
                if (this.pageIndex > 0) {
                    --this.pageIndex;
                    break;
                }
                break;
            }
        }
        return true;
    }
}
