/*
 * Stateless painters that draw on a caller's Graphics, usually by translating to the target origin
 * and translating back afterwards. Tile and sprite sizes come from Resources. One piece of shared
 * static state drives a coin counter animation: vfLegacyCoinDelta starts it, each vfLegacyProfile
 * paint advances it and stops it near the target, and vfStopCoinCounter ends it early. applyDelta
 * and drawProfile pass their arguments straight to VFWallet.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/// Low-level 2D drawing utilities: panel and border painters, tiled
/// backgrounds and the coin counter animation.
public final class UiDrawer {
    /// Border tile size for the panel frame (px).
    private static final int PANEL_BORDER = 9;

    /**
     * Value shown while the counter animates; it starts at the friend's coin count and grows by
     * vfLegacyStepCoins on every vfLegacyProfile paint.
     */
    private static long vfLegacyShownCoins;
    /**
     * End value of the animation; when the counter stops it is set to the value reached.
     */
    private static long vfLegacyTargetCoins;
    /**
     * Amount added per paint: one fiftieth of the delta, truncated, so it can be zero or negative.
     */
    private static long vfLegacyStepCoins;

    /**
     * When true, vfLegacyProfile shows the animated value instead of stats.price.
     */
    private static boolean vfLegacyAnimating = false;

    /// Paints a bordered panel, using the highlight colour when selected.
    public static void drawPanel(int x, int y, int w, int h, boolean selected, Graphics g) {
        // Draws nothing if the panel is shorter than one border tile or narrower than two, since
        // the top strip width w-18 would go negative.
        if (h < PANEL_BORDER || w < (PANEL_BORDER << 1)) {
            return;
        }
        int fill;
        Image sprite;
        if (selected) {
            fill = OverlayManager.shadowColor;
            sprite = Resources.images.selectedPanel;
        } else {
            fill = getAccentColor();
            sprite = Resources.images.normalPanel;
        }
        g.translate(x, y);
        int stroke = getDarkColor();
        g.drawRegion(sprite, 0, 0, PANEL_BORDER, PANEL_BORDER, 0, 0, 0, 0);
        g.setColor(stroke);
        // Between the corners, a 1 px dark line is drawn on top with the fill colour below it; for
        // w=50 this strip is 32 px wide.
        g.fillRect(PANEL_BORDER, 0, w - (PANEL_BORDER << 1), 1);
        g.setColor(fill);
        g.fillRect(PANEL_BORDER, 1, w - (PANEL_BORDER << 1), PANEL_BORDER - 1);
        g.drawRegion(sprite, PANEL_BORDER, 0, PANEL_BORDER, PANEL_BORDER, 0, w - PANEL_BORDER, 0, 0);
        g.setColor(stroke);
        // Below the corner row come 1 px dark side strokes and a body fill w-2 wide, which keeps
        // the strokes visible.
        g.fillRect(0, PANEL_BORDER, 1, h - (PANEL_BORDER - 1));
        g.setColor(fill);
        g.fillRect(1, PANEL_BORDER, w - 2, h - PANEL_BORDER);
        g.setColor(stroke);
        g.fillRect(w - 1, PANEL_BORDER, 1, h - (PANEL_BORDER - 1));
        g.translate(-x, -y);
    }

    public static void vfLegacyProfile(Graphics g, FarmStats stats, int x, int y) {
        // Falls back to the default avatar when Resources has none for this id; the text, bar and
        // icons are then placed to the right of it with a 4 px gap.
        Image avatar = Resources.avatarImage(stats.y);
        if (avatar == null) {
            avatar = Resources.images.defaultAvatar;
        }
        g.drawImage(avatar, x, y, 0);
        int textX = x + avatar.getWidth() + 4;
        Resources.smallText.drawText(g, stats.name, textX, y, RichTextRenderer.ANCHOR_LEFT);
        y += Resources.smallText.getLineHeight();
        int barH = Resources.font.getLineHeight() >> 1;
        g.setColor(5781541);
        g.fillRect(textX, y, 40, barH);
        int fill;
        // Fills a 38 px bar. When both xp and nextXp exceed levelStartXp, it uses the progress
        // between them: xp=150, levelStartXp=100, nextXp=200 gives (50*38)/100=19 px. Otherwise
        // it uses xp/nextXp, which needs a non-zero nextXp.
        if (stats.xp - stats.levelStartXp <= 0 || stats.nextXp - stats.levelStartXp <= 0) {
            fill = (stats.xp * 38) / stats.nextXp;
        } else {
            fill = ((stats.xp - stats.levelStartXp) * 38) / (stats.nextXp - stats.levelStartXp);
        }
        g.setColor(255, 168, 60);
        g.fillRect(textX + 1, y + 1, fill, barH - 2);
        g.setColor(255, 213, 158);
        // A 1 px lighter line over the top of the fill.
        g.fillRect(textX + 1, y + 1, fill, 1);
        int nameWidth = Resources.smallText.measureWidth(stats.name);
        // The coin icon sits right after the name when the name is wider than 40 px; otherwise it
        // sits at 44, just past the 40 px bar.
        int coinX = textX + (nameWidth > 40
                ? nameWidth + 4 : 44);
        g.drawImage(Resources.images.coinIcon, coinX, y, 6);
        String levelText = Integer.toString(stats.level);
        Resources.font.drawText(g, levelText, coinX + 12, y, RichTextRenderer.ANCHOR_CENTER, 1);
        y += Resources.smallText.getLineHeight();
        // Picks a 14 px wide frame from the animated icon strip, using the overlay's current frame
        // counter.
        g.drawRegion(Resources.images.animatedIcon, 14 * OverlayManager.getInstance().frame, 0, 14, 14, 0, textX, y, 6);
        String money = vfLegacyAnimating
                ? VFMoney.format(vfLegacyShownCoins)
                : VFMoney.format(stats.price);
        Resources.smallText.drawText(g, money, textX + 14 + 4, y, RichTextRenderer.ANCHOR_LEFT, 1);
        // The counter advances on every paint. With coins 1000 and delta 120, the step is 2 and it
        // stops after 60 paints at 1120, where the gap of 0 is below one step. With delta 125 it
        // stops at 1124 instead.
        vfLegacyShownCoins += vfLegacyStepCoins;
        if (vfLegacyStepCoins > 0L) {
            if (vfLegacyTargetCoins - vfLegacyShownCoins < vfLegacyStepCoins) {
                vfLegacyShownCoins = vfLegacyTargetCoins = vfLegacyShownCoins;
                vfLegacyAnimating = false;
            }
        } else if (vfLegacyTargetCoins - vfLegacyShownCoins > vfLegacyStepCoins) {
            vfLegacyShownCoins = vfLegacyTargetCoins = vfLegacyShownCoins;
            vfLegacyAnimating = false;
        }
    }

    public static void drawFrame(int x, int y, int contentW, int contentH, Graphics g) {
        // Extends the framed background 20 px beyond the content on every side.
        drawTiledBackground(g, x - 20, y - 20, contentW + 40, contentH + 40);
    }

    public static void drawTiledBackground(Graphics g, int x, int y, int w, int h) {
        g.translate(x, y);
        // The card background is tiled inside a 16 px inset; the edge tiles and corners drawn
        // afterwards cover the border.
        tileImage(g, 16, 16, w - 32, h - 32, Resources.images.cardBackground);
        // Counts the whole edge tiles between the two corners. Example: w=100 and tile width 16
        // give 4 tiles ending at px=80, then a 4 px partial tile, putting the right corner at 84
        // so it ends at 100.
        int cols = w / Resources.barTileWidth - 2;
        int px = 0 + Resources.barTileWidth;
        int i;
        for (i = 0; i < cols; i++) {
            g.drawImage(Resources.images.horizontalEdge, px, 0, 0);
            px += Resources.barTileWidth;
        }
        if (w % Resources.barTileWidth != 0) {
            int partialW = w - (cols + 2) * Resources.barTileWidth;
            g.drawRegion(Resources.images.horizontalEdge, 0, 0, partialW, Resources.barTileHeight, 0, px, 0, 0);
            px += partialW;
        }
        int py = Resources.barTileHeight;
        int rows = h / Resources.barTileHeight - 2;
        for (i = 0; i < rows; i++) {
            g.drawImage(Resources.images.verticalEdge, 0, py, 0);
            // Anchor 20 is TOP|LEFT in MIDP, the same placement as anchor 0 used elsewhere here;
            // the right edge reuses the px reached on the top row.
            g.drawImage(Resources.images.verticalEdge, px, py, 20);
            py += Resources.barTileHeight;
        }
        if (h % Resources.barTileHeight != 0) {
            // The leftover height below the last whole row is drawn as clipped regions of the side
            // tile, so the bottom row starts exactly at h minus one tile.
            int partialH = h - (rows + 2) * Resources.barTileHeight;
            g.drawRegion(Resources.images.verticalEdge, 0, 0, Resources.barTileWidth, partialH, 0, 0, py, 0);
            g.drawRegion(Resources.images.verticalEdge, 0, 0, Resources.barTileWidth, partialH, 0, px, py, 20);
            py += partialH;
        }
        g.drawImage(Resources.images.cornerTopLeft, 0, 0, 20);
        g.drawImage(Resources.images.cornerTopRight, px, 0, 20);
        g.drawImage(Resources.images.cornerBottomLeft, 0, py, 20);
        // Resets px for the bottom row, which repeats the top row's whole and partial tiles at py.
        px = Resources.barTileWidth;
        for (i = 0; i < cols; i++) {
            g.drawImage(Resources.images.horizontalEdge, px, py, 0);
            px += Resources.barTileWidth;
        }
        if (w % Resources.barTileWidth != 0) {
            int partialW = w - (cols + 2) * Resources.barTileWidth;
            g.drawRegion(Resources.images.horizontalEdge, 0, 0, partialW, Resources.barTileHeight, 0, px, py, 0);
            px += partialW;
        }
        g.drawImage(Resources.images.cornerBottomRight, px, py, 20);
        g.translate(-x, -y);
    }

    public static void drawBorderedBox(int x, int y, int w, int h, Graphics g) {
        int partialW = 0;
        g.translate(x, y);
        g.drawImage(Resources.images.boxTopLeft, 0, 0, 0);
        // A nine-slice box using frame tiles. Example: w=50 and tile width 8 give 4 whole tiles
        // plus a 2 px partial, placing the right column at 42.
        int cols = w / Resources.frameTileWidth - 2;
        int px = 0 + Resources.frameTileWidth;
        int i;
        for (i = 0; i < cols; i++) {
            g.drawImage(Resources.images.boxTop, px, 0, 0);
            px += Resources.frameTileWidth;
        }
        if (w % Resources.frameTileWidth != 0) {
            // partialW stays 0 when w divides evenly; later rows and the bottom row use it as
            // their signal to draw a partial column.
            partialW = w - (cols + 2) * Resources.frameTileWidth;
            g.drawRegion(Resources.images.boxTop, 0, 0, partialW, Resources.frameTileHeight, 0, px, 0, 0);
            px += partialW;
        }
        g.drawImage(Resources.images.boxTopRight, px, 0, 0);
        int py = Resources.frameTileHeight;
        int rows = h / Resources.frameTileHeight - 2;
        int innerX;
        for (int row = 0; row < rows; row++) {
            g.drawImage(Resources.images.boxLeft, 0, py, 0);
            innerX = Resources.frameTileWidth;
            for (i = 0; i < cols; i++) {
                g.drawImage(Resources.images.boxFill, innerX, py, 0);
                innerX += Resources.frameTileWidth;
            }
            if (partialW != 0) {
                g.drawRegion(Resources.images.boxFill, 0, 0, partialW, Resources.frameTileHeight, 0, innerX, py, 0);
                innerX += partialW;
            }
            g.drawImage(Resources.images.boxRight, innerX, py, 0);
            py += Resources.frameTileHeight;
        }
        if (h % Resources.frameTileHeight != 0) {
            // The leftover height is drawn by clipping the left, fill and right tiles to partialH.
            int partialH = h - (rows + 2) * Resources.frameTileHeight;
            g.drawRegion(Resources.images.boxLeft, 0, 0, Resources.frameTileWidth, partialH, 0, 0, py, 0);
            int innerX2 = Resources.frameTileWidth;
            for (i = 0; i < cols; i++) {
                g.drawRegion(Resources.images.boxFill, 0, 0, Resources.frameTileWidth, partialH, 0, innerX2, py, 0);
                innerX2 += Resources.frameTileWidth;
            }
            if (partialW != 0) {
                g.drawRegion(Resources.images.boxFill, 0, 0, partialW, partialH, 0, innerX2, py, 0);
                innerX2 += partialW;
            }
            g.drawRegion(Resources.images.boxRight, 0, 0, Resources.frameTileWidth, partialH, 0, innerX2, py, 0);
            py += partialH;
        }
        g.drawImage(Resources.images.boxBottomLeft, 0, py, 0);
        px = Resources.frameTileWidth;
        for (i = 0; i < cols; i++) {
            g.drawImage(Resources.images.boxBottom, px, py, 0);
            px += Resources.frameTileWidth;
        }
        if (partialW != 0) {
            g.drawRegion(Resources.images.boxBottom, 0, 0, partialW, Resources.frameTileHeight, 0, px, py, 0);
            px += partialW;
        }
        g.drawImage(Resources.images.boxBottomRight, px, py, 0);
        g.translate(-x, -y);
    }

    public static void drawAvatar(Graphics g, int col, int slotY, FoodItem item) {
        if (item.image != null) {
            g.setColor(16777215);
            // Draws a white rounded box behind the image at x=5 before drawing the image over it.
            drawFilledBox(5, slotY, item.image.getWidth(), item.image.getHeight(), g);
            g.drawImage(item.image, 5, slotY, 0);
        } else {
            g.setColor(128, 128, 128);
            g.fillRect(7, slotY + 2, 10, 10);
            // Without an image, this paint shows only a grey 10x10 placeholder and asks the item
            // to load its image.
            item.loadImage();
        }
    }

    private static int getDarkColor() {
        return packColor(74, 30, 9);
    }

    public static int getAccentColor() {
        return packColor(217, 139, 53);
    }

    private static int packColor(int r, int g, int b) {
        // Packs 0-255 channels into 0xRRGGBB: 217,139,53 becomes 0xD98B35. Values above 255 spill
        // into the next channel.
        return (r << 8 | g) << 8 | b;
    }

    public static void drawFramedBox(int x, int y, int w, int h, Graphics g) {
        // Layers from the inside out: the accent fill inset 2 px, then a white outline inset 1 px,
        // then a dark outline at the edge.
        g.setColor(getAccentColor());
        g.fillRect(x + 2, y + 2, w - 4, h - 4);
        g.setColor(16777215);
        drawBorder(x + 1, y + 1, w - 2, h - 2, g);
        g.setColor(getDarkColor());
        drawBorder(x, y, w, h, g);
    }

    public static void drawTopBar(Graphics g, int barH) {
        tileImage(g, 0, 0, VFEView.graphicsWidth(), barH, Resources.images.barBackground);
    }

    public static void drawBottomBar(Graphics g, int barH) {
        tileImage(g, 0, VFEView.graphicsHeight() - barH, VFEView.graphicsWidth(), barH, Resources.images.barBackground);
    }

    /**
     * Uses whatever colour the caller set, for both the inset fill and the outline.
     */
    public static void drawFilledBox(int x, int y, int w, int h, Graphics g) {
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        drawBorder(x, y, w, h, g);
    }

    /**
     * A 1 px outline with the corners cut by one pixel and a diagonal pixel at each corner, which
     * gives a rounded look; w and h should be at least 4.
     */
    public static void drawBorder(int x, int y, int w, int h, Graphics g) {
        g.translate(x, y);
        g.fillRect(1, 1, 1, 1);
        g.fillRect(2, 0, w - 4, 1);
        g.fillRect(w - 2, 1, 1, 1);
        g.fillRect(0, 2, 1, h - 4);
        g.fillRect(w - 1, 2, 1, h - 4);
        g.fillRect(1, h - 2, 1, 1);
        g.fillRect(w - 2, h - 2, 1, 1);
        g.fillRect(2, h - 1, w - 4, 1);
        g.translate(-x, -y);
    }

    public static int alignTo32(int y) {
        if (y % 32 != 0) {
            // Rounds down to a multiple of 32, so 70 becomes 64. Integer division truncates, so
            // negative values move toward zero: -40 becomes -32.
            y = (y / 32) << 5;
        }
        // A result below the graphics height is kept; only a larger one moves up one 32 px row.
        if (y > VFEView.graphicsHeight()) {
            y -= 32;
        }
        return y;
    }

    public static void fillBackground(Graphics g, int x, int y, int w, int h) {
        // Tiles from the current origin over w by h.
        tileImage(g, 0, 0, w, h, Resources.images.tileBackground);
    }

    /// Tiles `src` across the `(x, y)`-(w x h) region, clipping to that
    /// rectangle, then restores the full-screen clip.
    private static void tileImage(Graphics g, int x, int y, int w, int h, Image src) {
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        g.translate(x, y);
        g.setClip(0, 0, w, h);
        // Ceiling division: a width of 50 with 16 px tiles needs 4 tiles, and the clip trims the
        // last one.
        int tilesX = w % src.getWidth() == 0 ? w / src.getWidth() : w / src.getWidth() + 1;
        int tilesY = h % src.getHeight() == 0 ? h / src.getHeight() : h / src.getHeight() + 1;
        int tileW = src.getWidth();
        int tileH = src.getHeight();
        // The x and y parameters are reused as loop counters after the translation has consumed
        // them. y walks the columns, x walks the rows.
        for (y = 0; y < tilesX; y++) {
            for (x = 0; x < tilesY; x++) {
                g.drawImage(src, tileW * y, tileH * x, 0);
            }
        }
        // Translates back to the absolute origin so the full-screen clip is set in screen
        // coordinates, then restores the caller's translation. Any clip the caller had is replaced
        // by the full screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, VFEView.graphicsWidth(), VFEView.graphicsHeight());
        g.translate(tx, ty);
    }

    /// Paints a white box of `(w, h)` above `(x, y)` with a pointer down to
    /// that point.
    public static void drawSpeechPointer(
            Graphics g, int x, int y, int w, int h, int totalLength) {
        // The box is centred on x with its bottom 10 px above the tip. Example x=100, y=80, w=60,
        // h=20 gives bx=70, by=50, lineY=70.
        int bx = x - (w >> 1);
        int lineY = y - 10;
        int by = y - 10 - h;
        // The left edge is kept within 0 and width-1, and the top is kept at 0 or below, so the
        // pointer may no longer sit under the box centre.
        if (bx < 0) {
            bx = 0;
        }
        if (bx > VFEView.graphicsWidth() - 1) {
            bx = VFEView.graphicsWidth() - 1;
        }
        if (by < 0) {
            by = 0;
        }
        g.setColor(16777215);
        g.fillRect(bx, by, w, h);
        g.fillTriangle(x - 4, lineY, x + 4, lineY, x, y);
        g.setColor(0);
        // The outline's bottom edge lies on lineY. The white line drawn last erases the part above
        // the pointer, so the pointer opens into the box.
        g.drawRect(bx - 1, by - 1, w + 1, h + 1);
        g.drawLine(x - 4 - 1, lineY, x, y + 1);
        g.drawLine(x + 4 + 1, lineY, x, y + 1);
        g.setColor(16777215);
        g.drawLine(x - 4, lineY, x + 4, lineY);
    }

    public static void vfLegacyCoinDelta(long delta) {
        // Needs EventDispatcher.currentPlayer to be set. The animation runs from its coins toward
        // coins+delta in about 50 paints, for example a step of 2 when delta is 120.
        vfLegacyShownCoins = EventDispatcher.currentPlayer.price;
        vfLegacyTargetCoins = EventDispatcher.currentPlayer.price + delta;
        vfLegacyStepCoins = delta / 50L;
        vfLegacyAnimating = true;
    }

    /// Paints a small framed progress bar at `(x, y)` filled from the left up
    /// to `percent` of its width.
    public static void drawProgressBar(int x, int y, int percent, Graphics g) {
        g.setColor(16777215);
        g.fillRect(x + 1, y + 1, 44, 4);
        g.setColor(8126492);
        g.drawRect(x, y, 45, 5);
        // percent is expected in 0-100 and scaled to the 42 px inner width: 50 gives 21 px. Larger
        // values draw past the frame.
        int w = (percent * 42) / 100;
        g.setColor(16728832);
        g.fillRect(x + 2, y + 2, w, 2);
        g.setColor(16740416);
        g.fillRect(x + 2, y + 4, w, 1);
    }

    /// Iterates `items`, drawing each [ProductInfo]'s sprite at
    /// `(item.x + camX, item.y + camY)`, or a grey placeholder while its icon
    /// is being loaded.
    public static void drawItems(Vector items, Graphics g, int camX, int camY) {
        for (int i = 0; i < items.size(); i++) {
            ProductInfo prd = (ProductInfo) items.elementAt(i);
            // The icon is fetched with Resources.loadIcon keyed by prd.price. If that returns null,
            // the placeholder is drawn again and the fetch is retried on the next call.
            if (prd.icon != null) {
                g.drawImage(prd.icon, prd.x + camX, prd.y + camY, 0);
            } else {
                g.setColor(128, 128, 128);
                g.fillRect(prd.x + camX, prd.y + camY, 10, 10);
                prd.icon = Resources.loadIcon(prd.price);
            }
        }
    }

    public static final void applyDelta(long delta) {
        VFWallet.delta(delta);
    }

    public static final void drawProfile(Graphics g, FarmStats stats, int x, int y) {
        VFWallet.profile(g, stats, x, y);
    }

    public static final void vfStopCoinCounter() {
        // From the next vfLegacyProfile paint on, stats.price is shown instead of the animated
        // value.
        vfLegacyAnimating = false;
    }
}
