/*
 * Overlays a selection highlight on the column that Neighbor's own painter has already drawn,
 * using the row geometry Neighbor reports.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Paints the legacy column, then frames the selected row and redraws its title.
 */
public final class VFFriendColumn {
    private VFFriendColumn() {
    }

    public static void paint(Neighbor view, Graphics graphics) {
        view.vfLegacyColumnPaint(graphics);
        int selected = view.vfColumnChoice();
        if (view.items == null || selected < 0 || selected >= view.items.size()) {
            return;
        }
        // The caller's clip is saved and restored at the end, so the highlight stays inside the
        // view without affecting later painting.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipW = graphics.getClipWidth();
        int clipH = graphics.getClipHeight();
        graphics.clipRect(0, 0, view.rowWidth, view.visibleHeight);

        int rowHeight = view.vfColumnRowHeight();
        // Rows are spaced row height plus 6 apart, starting at the column offset.
        int y = view.vfColumnOffset() + selected * (rowHeight + 6);
        int w = view.rowWidth;
        BitmapFont font = view.vfColumnFont();
        int textHeight = font.lineHeight();
        graphics.setColor(0x173B24);
        graphics.fillRect(1, y + rowHeight - textHeight - 1, w - 2, textHeight + 3);
        font.drawText(graphics, ((FarmStats) view.items.elementAt(selected)).name,
                6, y + rowHeight - textHeight, 0);
        graphics.setColor(0x173B24);
        graphics.drawRect(0, y - 3, w - 1, rowHeight + 5);
        graphics.setColor(0xFFD34E);
        graphics.drawRect(1, y - 2, w - 3, rowHeight + 3);
        graphics.drawRect(2, y - 1, w - 5, rowHeight + 1);
        // Five vertical lines shrinking from 9 pixels to 1 form a small right-pointing triangle at
        // x 4 to 8.
        for (int i = 0; i < 5; i++) {
            graphics.drawLine(4 + i, y + 5 + i, 4 + i, y + 13 - i);
        }
        graphics.setClip(clipX, clipY, clipW, clipH);
    }
}
