/*
 * Maps the device screen onto a logical drawing surface and handles drawing and touch through it.
 * The size functions recompute everything from the device size and a loginScale flag that decides
 * whether the top bar height, OverlayManager.barHeight, is left out. beginDraw caches the layout
 * in static fields and hands out either the translated screen Graphics or an offscreen image's
 * Graphics. end must then receive the Graphics that was passed to beginDraw, so it can undo the
 * translation or scale the offscreen image onto it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VFEView {
    /**
     * Upper bound on the logical width and on the logical height including the inset.
     */
    public static final int MAX_LOGICAL_AXIS = 640;
    private static Graphics screenGraphics;
    private static Image offscreenImage;
    private static int[] rowBuffer;
    private static int[] lineBuffer;
    private static int viewWidth;
    private static int viewHeight;
    private static int destWidth;
    private static int destHeight;
    private static int originX;
    private static int originY;
    /**
     * directDraw means logical and destination sizes match, so drawing goes straight to the
     * screen. layoutActive together with renderThread lets graphicsWidth and graphicsHeight report
     * logical sizes only inside a begin/end pair.
     */
    private static boolean directDraw;
    private static boolean layoutActive;
    private static Thread renderThread;

    private VFEView() {
    }

    public static boolean baseline(int width, int height) {
        return width == 240 && height == 320 || width == 320 && height == 240;
    }

    private static int atLeastOne(int value) {
        return Math.max(1, value);
    }

    /**
     * Top bar height reserved above the drawing area, or 0 when loginScale is set.
     */
    private static int topInset(boolean loginScale) {
        return loginScale ? 0 : OverlayManager.barHeight;
    }

    private static int usableLength(int deviceHeight, boolean loginScale) {
        return atLeastOne(deviceHeight - topInset(loginScale));
    }

    /** Logical width in the high 32 bits, logical height in the low 32 bits. */
    private static long packedLogicalSize(
            int deviceWidth,
            int deviceHeight,
            boolean loginScale) {
        int width = atLeastOne(deviceWidth);
        int height = atLeastOne(deviceHeight);
        int topInset = topInset(loginScale);
        // Baseline screens keep the device size unchanged, inset included.
        if (baseline(width, height)) {
            return ((long) width << 32) | (height & 4294967295L);
        }

        // Picks the base orientation, then takes the scale from whichever axis is tighter,
        // compared by cross-multiplying in long. For 480x800 with no inset, 480*320 <= 800*240, so
        // the scale is 480/240, giving fitWidth 240 and usableFit 800*240/480 = 400, a 240x400
        // logical size.
        int baseWidth = width >= height ? 320 : 240;
        int baseHeight = width >= height ? 240 : 320;
        int usableHeight = usableLength(height, loginScale);
        int fit = atLeastOne(baseHeight - topInset);
        long numerator, denominator;
        if ((long) width * fit <= (long) usableHeight * baseWidth) {
            numerator = width;
            denominator = baseWidth;
        } else {
            numerator = usableHeight;
            denominator = fit;
        }
        // Scales above MAX_ZOOM are cut to exactly MAX_ZOOM. For 1920x1080 with no inset, 1080/240
        // exceeds 4, so the logical size becomes 1920/4 by 1080/4, which is 480x270.
        if (numerator > denominator * (long) VFEUi.MAX_ZOOM) {
            numerator = atLeastOne(VFEUi.MAX_ZOOM);
            denominator = 1;
        }
        int fitWidth = atLeastOne((int) (width * denominator / numerator));
        int usableFit = atLeastOne((int) (usableHeight * denominator / numerator));
        int maxHeight = atLeastOne(MAX_LOGICAL_AXIS - topInset);
        // Logical axes never drop below the base size and never exceed 640; the inset is added
        // back onto the height after the cap.
        int logicalWidth = Math.min(MAX_LOGICAL_AXIS, Math.max(baseWidth, fitWidth));
        int logicalHeight = Math.min(maxHeight, Math.max(fit, usableFit)) + topInset;
        // The height is masked to 32 bits so its sign cannot spill into the width half;
        // logicalHeight's int cast reads it back.
        return ((long) logicalWidth << 32) | (logicalHeight & 4294967295L);
    }

    public static int logicalWidth(int deviceWidth, int deviceHeight, boolean loginScale) {
        return (int) (packedLogicalSize(deviceWidth, deviceHeight, loginScale) >>> 32);
    }

    public static int logicalHeight(int deviceWidth, int deviceHeight, boolean loginScale) {
        return (int) packedLogicalSize(deviceWidth, deviceHeight, loginScale);
    }

    /**
     * Logical height minus the top inset, the part callers actually draw on, at least 1.
     */
    public static int drawableHeight(int deviceWidth, int deviceHeight, boolean loginScale) {
        return atLeastOne(logicalHeight(deviceWidth, deviceHeight, loginScale) - topInset(loginScale));
    }

    /**
     * Letterboxes the drawable area into the usable device area. When the device is relatively
     * taller, the full width is used; otherwise the width shrinks to match the usable height. With
     * 480x800 and a 240x400 drawable area both products are 192000, so the full 480 is returned.
     */
    public static int destinationWidth(int deviceWidth, int deviceHeight, boolean loginScale) {
        int playWidth = logicalWidth(deviceWidth, deviceHeight, loginScale);
        int drawHeight = drawableHeight(deviceWidth, deviceHeight, loginScale);
        int width = atLeastOne(deviceWidth);
        int usableHeight = usableLength(deviceHeight, loginScale);
        if ((long) width * drawHeight <= (long) usableHeight * playWidth) {
            return width;
        }
        return atLeastOne((int) ((long) usableHeight * playWidth / drawHeight));
    }

    /**
     * Uses the same test as destinationWidth: it scales the height from the full width or uses the
     * whole usable height. For 480x800 that gives 480*400/240 = 800.
     */
    public static int destinationHeight(int deviceWidth, int deviceHeight, boolean loginScale) {
        int playWidth = logicalWidth(deviceWidth, deviceHeight, loginScale);
        int drawHeight = drawableHeight(deviceWidth, deviceHeight, loginScale);
        int width = atLeastOne(deviceWidth);
        int usableHeight = usableLength(deviceHeight, loginScale);
        if ((long) width * drawHeight <= (long) usableHeight * playWidth) {
            return atLeastOne((int) ((long) width * drawHeight / playWidth));
        }
        return usableHeight;
    }

    public static int offsetX(int deviceWidth, int deviceHeight, boolean loginScale) {
        return (atLeastOne(deviceWidth)
                - destinationWidth(deviceWidth, deviceHeight, loginScale)) / 2;
    }

    /**
     * offsetX and offsetY centre the destination in the device width and the usable height;
     * truncating division puts any odd pixel on the right or bottom.
     */
    public static int offsetY(int deviceWidth, int deviceHeight, boolean loginScale) {
        return (usableLength(deviceHeight, loginScale)
                - destinationHeight(deviceWidth, deviceHeight, loginScale)) / 2;
    }

    /**
     * Converts a device x to a logical x, or returns -1 outside the destination. With 480 device
     * columns mapped to 240 logical ones, device x 300 gives 300*240/480 = 150.
     */
    public static int inverseX(int deviceX, int deviceWidth, int deviceHeight, boolean loginScale) {
        int left = offsetX(deviceWidth, deviceHeight, loginScale);
        int drawWidth = destinationWidth(deviceWidth, deviceHeight, loginScale);
        return deviceX >= left && deviceX < left + drawWidth
                ? (int) ((long) (deviceX - left)
                        * logicalWidth(deviceWidth, deviceHeight, loginScale) / drawWidth)
                : -1;
    }

    /**
     * The result is relative to the drawable area below the inset, since it scales by
     * drawableHeight, and is -1 outside the destination rows.
     */
    public static int inverseY(int deviceY, int deviceWidth, int deviceHeight, boolean loginScale) {
        int top = offsetY(deviceWidth, deviceHeight, loginScale);
        int drawHeight = destinationHeight(deviceWidth, deviceHeight, loginScale);
        return deviceY >= top && deviceY < top + drawHeight
                ? (int) ((long) (deviceY - top)
                        * drawableHeight(deviceWidth, deviceHeight, loginScale) / drawHeight)
                : -1;
    }

    public static int width() {
        return logicalWidth(MainCanvas.screenWidth, MainCanvas.screenHeight, false);
    }

    public static int height() {
        return logicalHeight(MainCanvas.screenWidth, MainCanvas.screenHeight, false);
    }

    /**
     * Login layouts leave out the inset only on baseline screens, while the pacman variants below
     * leave it out on every other screen.
     */
    public static boolean loginFullHeight() {
        return baseline(MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    public static int loginWidth() {
        return logicalWidth(
                MainCanvas.screenWidth,
                MainCanvas.screenHeight,
                loginFullHeight());
    }

    public static int loginHeight() {
        return logicalHeight(
                MainCanvas.screenWidth,
                MainCanvas.screenHeight,
                loginFullHeight());
    }

    public static int loginCenterX() {
        return loginWidth() / 2;
    }

    public static int loginCenterY() {
        return loginHeight() / 2;
    }

    public static boolean pacmanFullHeight() {
        return !baseline(MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    public static int pacmanWidth() {
        return logicalWidth(
                MainCanvas.screenWidth,
                MainCanvas.screenHeight,
                pacmanFullHeight());
    }

    public static int pacmanHeight() {
        return logicalHeight(
                MainCanvas.screenWidth,
                MainCanvas.screenHeight,
                pacmanFullHeight());
    }

    public static int pacmanCenterX() {
        return pacmanWidth() / 2;
    }

    public static int pacmanCenterY() {
        return pacmanHeight() / 2;
    }

    /**
     * Only the thread that ran the latest beginDraw on a non-baseline screen sees the logical
     * size, and only until end; everywhere else the device size is returned.
     */
    public static int graphicsWidth() {
        boolean activeRenderer = layoutActive
                && Thread.currentThread() == renderThread;
        return activeRenderer ? viewWidth : MainCanvas.screenWidth;
    }

    public static int graphicsHeight() {
        boolean activeRenderer = layoutActive
                && Thread.currentThread() == renderThread;
        return activeRenderer ? viewHeight : MainCanvas.screenHeight;
    }

    /**
     * Integer ratio of destination width to logical width, at least 1; 480 over 240 gives 2.
     */
    public static int scale() {
        return Math.max(1,
                destinationWidth(MainCanvas.screenWidth, MainCanvas.screenHeight, false) / width());
    }

    public static Graphics begin(Graphics graphics) {
        return beginDraw(graphics, false);
    }

    public static Graphics beginLogin(Graphics graphics) {
        return beginDraw(graphics, loginFullHeight());
    }

    public static Graphics beginPacman(Graphics graphics) {
        return beginDraw(graphics, pacmanFullHeight());
    }

    private static Graphics beginDraw(Graphics graphics, boolean loginScale) {
        // The flags are cleared first, so graphicsWidth and graphicsHeight report device sizes
        // while the new layout is computed.
        layoutActive = false;
        renderThread = null;
        // The current screen Graphics is saved so end can restore MainCanvas.graphics after the
        // offscreen case replaces it.
        screenGraphics = MainCanvas.graphics;

        viewWidth = logicalWidth(MainCanvas.screenWidth, MainCanvas.screenHeight, loginScale);
        viewHeight = drawableHeight(MainCanvas.screenWidth, MainCanvas.screenHeight, loginScale);
        destWidth = destinationWidth(MainCanvas.screenWidth, MainCanvas.screenHeight, loginScale);
        destHeight = destinationHeight(MainCanvas.screenWidth, MainCanvas.screenHeight, loginScale);
        originX = offsetX(MainCanvas.screenWidth, MainCanvas.screenHeight, loginScale);
        originY = offsetY(MainCanvas.screenWidth, MainCanvas.screenHeight, loginScale);

        // Fills the usable area with dark green and a 2x2 dot every 24 pixels, shifted 12 on
        // alternate rows, so the letterbox margins are patterned before the content covers the
        // centre.
        int usableHeight = usableLength(MainCanvas.screenHeight, loginScale);
        graphics.setClip(0, 0, MainCanvas.screenWidth, usableHeight);
        graphics.setColor(0x526E42);
        graphics.fillRect(0, 0, MainCanvas.screenWidth, usableHeight);
        graphics.setColor(0x607D4C);
        for (int y = 0, row = 0; y < usableHeight; y += 24, row++) {
            for (int x = row % 2 * 12; x < MainCanvas.screenWidth; x += 24) {
                graphics.fillRect(x, y, 2, 2);
            }
        }

        // Equal sizes need no resampling: the screen Graphics is translated to the origin and
        // clipped, and the offscreen buffers are released.
        directDraw = viewWidth == destWidth && viewHeight == destHeight;
        if (directDraw) {
            offscreenImage = null;
            rowBuffer = null;
            lineBuffer = null;
            graphics.translate(originX, originY);
            graphics.setClip(0, 0, viewWidth, viewHeight);
        } else {
            // The offscreen image is reused while its size matches. Otherwise the old references
            // are dropped before the new image is allocated, so the old ones can be reclaimed.
            if (offscreenImage == null
                    || offscreenImage.getWidth() != viewWidth
                    || offscreenImage.getHeight() != viewHeight) {
                offscreenImage = null;
                rowBuffer = null;
                lineBuffer = null;
                offscreenImage = Image.createImage(viewWidth, viewHeight);
            }
            graphics = offscreenImage.getGraphics();
            // Any translation left on the image Graphics is undone so drawing starts at 0,0.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, viewWidth, viewHeight);
            graphics.setColor(0xDFF0C8);
            graphics.fillRect(0, 0, viewWidth, viewHeight);
            // Code drawing through MainCanvas.graphics now lands in the offscreen image until end
            // restores the saved screen Graphics.
            MainCanvas.graphics = graphics;
        }
        renderThread = Thread.currentThread();
        // Set last, so logical sizes are reported only once the Graphics to draw on is ready;
        // baseline screens keep device sizes.
        layoutActive = !baseline(MainCanvas.screenWidth, MainCanvas.screenHeight);
        return graphics;
    }

    public static void end(Graphics graphics) {
        layoutActive = false;
        renderThread = null;
        MainCanvas.graphics = screenGraphics;
        if (!directDraw) {
            // Row buffers are reallocated only when the logical or destination width changes.
            if (rowBuffer == null || rowBuffer.length != viewWidth) {
                rowBuffer = new int[viewWidth];
            }
            if (lineBuffer == null || lineBuffer.length != destWidth) {
                lineBuffer = new int[destWidth];
            }

            // Scales row by row with nearest-neighbour sampling. When upscaling, consecutive
            // destination rows share a source row, so the cached lineBuffer is drawn again without
            // another getRGB. With 400 logical rows on 800 destination rows, rows 0 and 1 both
            // read source row 0.
            int cachedSourceY = -1;
            for (int y = 0; y < destHeight; y++) {
                int sourceY = (int) ((long) y * viewHeight / destHeight);
                if (sourceY != cachedSourceY) {
                    offscreenImage.getRGB(rowBuffer, 0, viewWidth, 0, sourceY, viewWidth, 1);
                    for (int x = 0; x < destWidth; x++) {
                        lineBuffer[x] = rowBuffer[(int) ((long) x * viewWidth / destWidth)];
                    }
                    cachedSourceY = sourceY;
                }
                graphics.drawRGB(lineBuffer, 0, destWidth, originX, originY + y, destWidth, 1, false);
            }
        } else {
            // Undoes the translation that beginDraw applied to this same screen Graphics.
            graphics.translate(-originX, -originY);
        }
        // The clip is reset to the full device screen, inset included.
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }
}
