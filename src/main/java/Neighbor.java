/*
 * Shows a scrolling single-column list in which each row is an item image with a name, and the up
 * and down keys move a highlighted selection. The selected index outlives the screen: onEnter
 * restores it from EventDispatcher.panelSelection, and releaseImages saves it back. Every change
 * calls updateScroll, which sets targetY so the chosen row stays in view. Painting goes through
 * VFFriendColumn, and the vfColumn accessors expose the selection, row height, scroll offset and
 * font. It is the neighbour column shown over the farm: asked for with
 * RoomService.requestPlayers(1, column), it takes the neighbour list and shows itself, and "Đóng"
 * (CloseCommand) closes it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Neighbor extends MiniGameScreen implements ResultListener, CommandOwner {

    /**
     * Holds FarmStats records, which are cast as such when painted.
     */
    public Vector items = new Vector();
    private BitmapFont font = Resources.font;
    private Image frameImage;
    private int rowHeight;
    private int columnX;
    int choice;

    public Neighbor() {
        rowHeight = Resources.images.defaultIcon.getHeight() + Resources.font.getLineHeight();
        frameImage = Resources.images.frame;
        columnX = 3;
        offsetY = 0;
        offsetX = MainCanvas.screenWidth - frameImage.getWidth();
        rowWidth = frameImage.getWidth();
        // The visible height of the list is the screen height minus the bar.
        visibleHeight = MainCanvas.screenHeight - OverlayManager.barHeight;
        rightButton = new VisitMenuItem(this, "Chọn");
        softKey = new CloseCommand(this, "Đóng");
    }

    public final void onResult(Object result) {
        items = (Vector) result;
        OverlayManager.getInstance().pushScreen(this);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        choice = EventDispatcher.panelSelection;
        // A stored index past the end of the current list falls back to the first row.
        if (choice > items.size() - 1) {
            choice = 0;
        }
        updateScroll();
    }

    @Override
    public final void releaseImages() {
        EventDispatcher.savePanelState(choice);
    }

    // Scrolls so that the selected row is fully visible.
    private void updateScroll() {
        targetY = currentY;
        // Rows are spaced rowHeight + 6 apart, and the highlight starts 3 pixels above a row.
        // Example: with rowHeight 30, choice 5, currentY 0 and visibleHeight 200, y is 177 and the
        // bottom is 213, so targetY becomes -13.
        int y = choice * (rowHeight + 6) + currentY - 3;
        int h = rowHeight + 6;
        if (y < 0) {
            targetY -= y;
        } else if (y + h > visibleHeight) {
            targetY -= ((y + h) - visibleHeight);
        }
    }

    public final void vfLegacyColumnPaint(Graphics g) {
        g.drawImage(frameImage, offsetX, offsetY, 0);
        g.translate(offsetX, 0);
        int count = items.size();
        for (int i = 0; i < count; i++) {
            FarmStats player = (FarmStats) items.elementAt(i);
            Image img = null;
            int id = player.y;
            int y = (rowHeight + 6) * i + currentY;
            // Rows wholly above the top are skipped, and the loop ends at the first row that
            // starts below the visible height.
            if (y + rowHeight < 0) {
                continue;
            }
            if (y > visibleHeight) {
                break;
            }
            img = Resources.getItemImage(id);
            if (img == null) {
                img = Resources.images.defaultIcon;
            }
            g.drawImage(img, columnX, y, 0);
            font.drawText(g, player.name, columnX + 3, (y + rowHeight) - font.getLineHeight(), RichTextRenderer.ANCHOR_LEFT);
            if (i == choice) {
                g.setColor(0x808080);
                g.drawRect(columnX - 3, y - 3, rowWidth + 5, rowHeight + 5);
            }
        }
    }

    public final boolean keyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
                // Up and down both wrap, so up from the first row goes to the last and down from
                // the last goes to the first.
                if (choice > 0) {
                    choice--;
                } else {
                    choice = items.size() - 1;
                }
                updateScroll();
                break;
            case -2:
                if (choice < items.size() - 1) {
                    choice++;
                } else {
                    choice = 0;
                }
                updateScroll();
                break;
        }
        return true;
    }

    public final void paint(Graphics g) {
        VFFriendColumn.paint(this, g);
    }

    public final int vfColumnChoice() {
        return choice;
    }

    public final int vfColumnRowHeight() {
        return rowHeight;
    }

    public final int vfColumnOffset() {
        return currentY;
    }

    public final BitmapFont vfColumnFont() {
        return font;
    }
}
