/*
 * Full-screen page for what the server answers to an info or search request: the text set by
 * setText as its title, over the answer's lines (setItems, one line per element, wrapped to the
 * screen width). Up and down scroll the lines, and "Đóng" goes back to the screen shown before.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends MiniGameScreen {
    private static ResultScreen instance;
    private String title = "";
    private Vector lines = new Vector();
    private int margin = 10;

    public static ResultScreen getInstance() {
        if (instance == null) {
            instance = new ResultScreen();
        }
        return instance;
    }

    private ResultScreen() {
        this.softKey = new MainMenuCommand(null, "Đóng");
    }

    public static void setText(String text) {
        instance.title = text;
    }

    public final void setItems(Vector items) {
        this.lines = new Vector();
        for (int i = 0; i < items.size(); i++) {
            String[] wrapped = Resources.textFont.wrapText(items.elementAt(i).toString(), MainCanvas.screenWidth - (this.margin << 1));
            for (int j = 0; j < wrapped.length; j++) {
                this.lines.addElement(wrapped[j]);
            }
        }
        this.targetY = 0;
    }

    public final boolean keyPressed(int key) {
        // The lines stop scrolling up once the last one is inside the area between the bars.
        int overflow = this.lines.size() * Resources.textFont.getLineHeight() + 12
                - (MainCanvas.screenHeight - (OverlayManager.barHeight << 1));
        switch (key) {
            case -1:
                this.targetY = Math.min(0, this.targetY + Resources.textFont.getLineHeight());
                break;
            case -2:
                this.targetY = Math.max(Math.min(0, -overflow), this.targetY - Resources.textFont.getLineHeight());
                break;
        }
        return true;
    }

    public final void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, OverlayManager.barHeight, MainCanvas.screenWidth, MainCanvas.screenHeight - OverlayManager.barHeight);
        UiDrawer.drawTopBar(g, OverlayManager.barHeight);
        Resources.titleFont.drawText(g, this.title, MainCanvas.screenCenterX, 3, RichTextRenderer.ANCHOR_CENTER);
        g.setClip(0, OverlayManager.barHeight, MainCanvas.screenWidth, MainCanvas.screenHeight - (OverlayManager.barHeight << 1));
        int y = OverlayManager.barHeight + 6 + this.currentY;
        for (int i = 0; i < this.lines.size(); i++) {
            Resources.textFont.drawText(g, (String) this.lines.elementAt(i), this.margin, y, RichTextRenderer.ANCHOR_LEFT);
            y += Resources.textFont.getLineHeight();
        }
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }
}
