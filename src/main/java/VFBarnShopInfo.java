/*
 * Rewrites the barn shop's detail text as it is drawn. begin, called before a frame, captures the
 * shown product's species, its level and the render thread. draw then matches each line by prefix:
 * it replaces the product line, expands the resale line into three cached lines and drops the
 * required-level line. end closes the frame and keeps the lowest drawn edge for lastTextBottom.
 * All state is static and applies only between begin and end on one thread.
 */
import javax.microedition.lcdui.Graphics;

public final class VFBarnShopInfo {
    /**
     * Index into SPECIES of the product being detailed, or -1 when draw should pass text through
     * unchanged.
     */
    private static int speciesIndex = -1;
    private static int level;
    /**
     * Running y for stacked lines in narrow mode, fixed by the first such line drawn.
     */
    private static int textY;
    /**
     * Largest bottom edge drawn this frame, including the graphics translation.
     */
    private static int textBottom;
    /**
     * Updated only by frames that had a selected species, so it survives end.
     */
    private static int lastBottom;
    private static boolean narrowMode;
    private static boolean cursorStarted;
    private static Thread renderThread;

    // Per-species caches of the formatted shop lines.
    private static String[] productLines = new String[VFBarnRules.SPECIES.length];
    private static String[][] saleLinesCache = new String[VFBarnRules.SPECIES.length][];
    /**
     * The level each species' sale lines were built for; a different level rebuilds them.
     */
    private static int[] cachedLevel = new int[VFBarnRules.SPECIES.length];

    private VFBarnShopInfo() {
    }

    private static int indexOfSpecies(int species) {
        for (int i = 0; i < VFBarnRules.SPECIES.length; ++i) {
            if (VFBarnRules.SPECIES[i] == species) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserts a dot before every third digit counted from the right: 879998 becomes 879.998 and
     * 35000 becomes 35.000.
     */
    private static String formatPrice(long xu) {
        String raw = Long.toString(xu);
        String formatted = "";
        for (int i = 0; i < raw.length(); ++i) {
            if (i > 0 && (raw.length() - i) % 3 == 0) {
                formatted += '.';
            }
            formatted += raw.charAt(i);
        }
        return formatted;
    }

    public static String productLine(int species) {
        int index = indexOfSpecies(species);
        if (index < 0) {
            return "";
        }
        // Built on first request and then reused for that species.
        if (productLines[index] == null) {
            productLines[index] = VFBarnRules.SHOP_PRODUCT_NAMES[index].length() == 0
                ? "Nuôi lấy thịt; không có thành phẩm"
                : VFBarnRules.SHOP_PRODUCT_NAMES[index] + ": "
                    + formatPrice(VFBarnRules.SHOP_PRODUCT_PRICES[index]) + " xu/đơn vị";
        }
        return productLines[index];
    }

    public static String[] saleLines(int species, int level) {
        int i = indexOfSpecies(species);
        if (i < 0) return new String[0];
        // Rebuilt only when missing or when the level differs from the cached one.
        if (saleLinesCache[i] == null || cachedLevel[i] != level) {
            long adult = VFBarnRules.SHOP_ADULT[i];
            long maximum = VFBarnRules.SHOP_MAXIMUM[i];
            // The adult line shows a range only when the maximum exceeds the adult price: index 2
            // reads 500.000-879.998, and the others show a single price.
            saleLinesCache[i] = new String[]{
                "Bán mới mua: " + formatPrice(VFBarnRules.SHOP_NEWBORN[i]) + " xu",
                "Lớn, khỏe và no: " + formatPrice(adult) + (maximum > adult ? "-" + formatPrice(maximum) : "") + " xu",
                "Cấp " + level + "; đói/bệnh/yếu: giá giảm"
            };
            cachedLevel[i] = level;
        }
        return saleLinesCache[i];
    }

    public static void begin(BarnShopScreen screen) {
        speciesIndex = -1;
        textY = 0;
        textBottom = 0;
        cursorStarted = false;
        // Narrow panels stack the product and time lines at one cursor.
        narrowMode = !VFShop.baseline() && screen.width < 240;
        // Only the thread that called begin gets rewritten text from draw.
        renderThread = Thread.currentThread();
        // Rewriting is enabled only on tab 0 with detail mode 1 and a product shown; a species
        // missing from SPECIES also leaves it at -1.
        if (screen.selectedTab == 0 && screen.vfDetail() == 1 && screen.vfProduct() != null) {
            speciesIndex = indexOfSpecies(screen.vfProduct().species);
            level = screen.vfProduct().requiredLevel;
        }
    }

    public static void end() {
        if (speciesIndex >= 0) {
            lastBottom = textBottom;
        }
        speciesIndex = -1;
        renderThread = null;
        cursorStarted = false;
    }

    public static int lastTextBottom() {
        return lastBottom;
    }

    private static void drawLine(BitmapFont font, Graphics graphics, String text, int x, int y, int align) {
        font.drawString(graphics, VFMoney.text(text), x, y, align);
        // The current translation is added so the bottom is measured on the drawing surface rather
        // than in the caller's local coordinates.
        textBottom = Math.max(textBottom,
            graphics.getTranslateY() + y + font.getHeight());
    }

    public static void draw(BitmapFont font, Graphics graphics, String text,
            int x, int y, int align) {
        // Outside a begin/end frame, or on another thread, text only passes through VFMoney.text.
        if (speciesIndex < 0 || Thread.currentThread() != renderThread) {
            font.drawString(graphics, VFMoney.text(text), x, y, align);
            return;
        }
        int species = VFBarnRules.SPECIES[speciesIndex];
        boolean product = text.startsWith("Sản phẩm: ");
        boolean compactLine = product || text.startsWith("Thời gian ");
        // In narrow mode the first product or time line fixes the cursor, and each later one goes
        // one font height lower, ignoring its own y.
        if (narrowMode && compactLine) {
            if (!cursorStarted) {
                textY = y;
                cursorStarted = true;
            }
            drawLine(font, graphics, product ? productLine(species) : text,
                x, textY, align);
            textY += font.getHeight();
            return;
        }
        if (product) {
            drawLine(font, graphics, productLine(species), x, y, align);
            return;
        }
        if (text.startsWith("Giá bán lại: ")) {
            String[] lines = saleLines(species, level);
            // The resale block continues at the stacked cursor once it has started in narrow mode,
            // and otherwise starts at its own y; rows are one font height apart, plus 1 pixel
            // outside narrow mode.
            int firstY = narrowMode && cursorStarted ? textY : y;
            int lineStep = font.getHeight() + (narrowMode ? 0 : 1);
            for (int line = 0; line < lines.length; ++line) {
                // The third line, which shows the level, uses the warning font when the current
                // friend's level is below the product's level.
                BitmapFont useFont = line == 2 && EventDispatcher.currentPlayer != null
                    && EventDispatcher.currentPlayer.level < level ? Resources.warningFont : font;
                drawLine(useFont, graphics, lines[line], x,
                    firstY + line * lineStep, align);
            }
            return;
        }
        if (text.startsWith("Cấp độ yêu cầu: ")) {
            // The level is already shown in the sale lines.
            return;
        }
        // In wide mode time lines are drawn as given but still count toward textBottom.
        if (compactLine) {
            drawLine(font, graphics, text, x, y, align);
            return;
        }
        // All other lines are drawn unchanged and do not move textBottom.
        font.drawString(graphics, VFMoney.text(text), x, y, align);
    }
}
