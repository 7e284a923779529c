/*
 * Keeps static layout state for the open popup menu so that a menu too tall for the screen is
 * shown a window of rows at a time. prepare recomputes that state from the overlay and moves the
 * menu so the chosen rows fall inside the window. box then draws the frame and clips the rows to
 * it, and softBar, called after the rows, draws the scroll bar before the bottom bar. pointer
 * reuses the same state for hit testing, and state exposes it as an array.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Turns a popup menu that is taller than the screen into a scrolling viewport
 * above the soft key bar, with a scroll bar and pointer selection.
 */
public final class VFMenuViewport
{
    /**
     * Compared by identity: a different array means a new menu, which restarts scrolling and
     * re-reads the menu's natural width.
     */
    private static Command2[] rows;
    private static int scrollOffset;
    private static int visibleCount;
    private static int viewTop;
    private static int viewBottom;
    private static int viewWidth;
    private static int viewLeft;
    private static int menuWidth;
    private static boolean scrolling;
    private static boolean barPending;

    private VFMenuViewport() {}

    public static void prepare(OverlayManager overlay)
    {
        barPending = false;
        if (!overlay.vfMenuShowing() || overlay.vfHasDialogs())
        {
            scrolling = false;
            rows = null;
            scrollOffset = 0;
            return;
        }
        Command2[] menuRows = overlay.vfMenuRows();
        if (menuRows == null || menuRows.length == 0)
        {
            scrolling = false;
            return;
        }
        if (rows != menuRows)
        {
            rows = menuRows;
            scrollOffset = 0;
            menuWidth = overlay.vfMenuWidth();
        }
        // Rows are as tall as the bottom bar, and 24 pixels stay free above the window; for
        // example, screen height 320 and bar 20 give a capacity of (300 - 24) / 20 = 13.
        int rowHeight = Math.max(1, OverlayManager.barHeight);
        int maxHeight = Math.max(rowHeight,
            (MainCanvas.screenHeight - OverlayManager.barHeight) - 24);
        int capacity = Math.max(1, maxHeight / rowHeight);
        if (rows.length <= capacity)
        {
            /* Leaving scroll mode: put the menu back above the bar at its own width. */
            if (scrolling)
            {
                // Places the menu's last row directly above the bar and restores its own width,
                // undoing the changes made while scrolling.
                overlay.vfMenuOrigin((MainCanvas.screenHeight - OverlayManager.barHeight) - rows.length * rowHeight);
                overlay.vfMenuWidth(menuWidth);
            }
            scrolling = false;
            scrollOffset = 0;
            return;
        }
        scrolling = true;
        visibleCount = capacity;
        int selected = overlay.vfMenuSelected();
        // The window moves only as far as needed to show the selection. With 20 rows, 13 visible
        // and row 15 selected from offset 0, the offset becomes 15 - 13 + 1 = 3 and is then
        // clamped to 0..7.
        if (selected < scrollOffset)
            scrollOffset = selected;
        else if (selected >= scrollOffset + visibleCount)
            scrollOffset = selected - visibleCount + 1;
        scrollOffset = Math.max(0, Math.min(rows.length - visibleCount, scrollOffset));
        viewBottom = MainCanvas.screenHeight - OverlayManager.barHeight;
        viewTop = viewBottom - visibleCount * rowHeight;
        // Ten extra pixels make room for the scroll bar, and the window is kept fully on screen.
        viewWidth = Math.min(MainCanvas.screenWidth, menuWidth + 10);
        viewLeft = Math.max(0, Math.min(overlay.vfMenuX(),
            MainCanvas.screenWidth - viewWidth));
        overlay.vfMenuWidth(viewWidth);
        // Shifting the origin up by the hidden rows puts row scrollOffset at the window top; rows
        // above it are cut off by the clip set in box.
        overlay.vfMenuOrigin(viewTop - scrollOffset * rowHeight);
    }

    /* In scroll mode the frame is drawn around the viewport and the rows are
       clipped to its inside, leaving room for the scroll bar. */
    public static void box(int x, int y, int w, int h, Graphics g)
    {
        // Outside scroll mode, the caller's rectangle is framed as given.
        if (!scrolling)
        {
            UiDrawer.drawFrame(x, y, w, h, g);
            return;
        }
        UiDrawer.drawFrame(viewLeft, viewTop, viewWidth, viewBottom - viewTop, g);
        // The clip leaves 2 pixels of frame on the left and top and 11 on the right for the rail.
        g.setClip(viewLeft + 2, viewTop + 2, Math.max(1, viewWidth - 13),
            Math.max(1, viewBottom - viewTop - 4));
        barPending = true;
    }

    public static void softBar(Graphics g, int barY)
    {
        // barPending is set only by box and cleared by prepare, so the bar is drawn once and only
        // in a frame that box set up.
        if (barPending)
        {
            // Lifts the row clip set by box first.
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            int rail = viewLeft + viewWidth - 7;
            g.setColor(0x8B572B);
            g.drawLine(rail, viewTop + 8, rail, viewBottom - 8);
            int travel = Math.max(1, viewBottom - viewTop - 22);
            // Thumb length and position are proportional to the visible rows and the offset. With
            // a 260-pixel window, travel is 238; for 13 of 20 rows at offset 3, the thumb is 154
            // long and its top is (238 - 154)*3/7 = 36, reaching 84 at the last offset, 7.
            int thumb = Math.max(4, travel * visibleCount / rows.length);
            int top = (travel - thumb) * scrollOffset / Math.max(1, rows.length - visibleCount);
            g.setColor(0x4A742B);
            g.fillRect(rail - 1, viewTop + 11 + Math.min(travel - thumb, top), 3, thumb);
            // Arrows appear only at ends that have hidden rows.
            if (scrollOffset > 0)
            {
                g.drawLine(rail - 3, viewTop + 7, rail, viewTop + 4);
                g.drawLine(rail, viewTop + 4, rail + 3, viewTop + 7);
            }
            if (scrollOffset + visibleCount < rows.length)
            {
                g.drawLine(rail - 3, viewBottom - 7, rail, viewBottom - 4);
                g.drawLine(rail, viewBottom - 4, rail + 3, viewBottom - 7);
            }
            barPending = false;
        }
        UiDrawer.drawBottomBar(g, barY);
    }

    public static void pointer(OverlayManager overlay, int x, int y)
    {
        // Holds the overlay's monitor, so no other code locking the overlay can change the menu
        // between the layout refresh and the selection.
        synchronized (overlay)
        {
            prepare(overlay);
            if (!overlay.vfMenuShowing() || overlay.vfHasDialogs() || rows == null)
            {
                overlay.vfLegacyMenuPointer(x, y);
                return;
            }
            if (!scrolling)
            {
                scrollOffset = 0;
                viewLeft = overlay.vfMenuX();
                viewWidth = overlay.vfMenuWidth();
                viewTop = overlay.vfMenuY();
                viewBottom = viewTop + rows.length * Math.max(1, OverlayManager.barHeight);
            }
            int barTop = MainCanvas.screenHeight - OverlayManager.barHeight;
            if (y >= barTop)
            {
                // A tap on the bar sends -7 from its right third and -5 from its middle third; the
                // left third does nothing.
                if (x > MainCanvas.screenWidth * 2 / 3)
                    overlay.vfMenuKey(-7);
                else if (x >= MainCanvas.screenWidth / 3)
                    overlay.vfMenuKey(-5);
                return;
            }
            if (x < viewLeft || x >= viewLeft + viewWidth || y < viewTop || y >= viewBottom)
                return;
            // For example, window top 40, bar 20, offset 3 and y = 95 select row 3 + 55/20 = 5,
            // which is then confirmed with -5.
            int row = scrollOffset + (y - viewTop) / Math.max(1, OverlayManager.barHeight);
            if (row < 0 || row >= rows.length)
                return;
            overlay.vfMenuSelected(row);
            overlay.vfMenuKey(-5);
        }
    }

    /**
     * The order is: scrolling flag, offset, visible count, top, bottom, left, width.
     */
    public static int[] state()
    {
        return new int[] {scrolling ? 1 : 0, scrollOffset, visibleCount,
            viewTop, viewBottom, viewLeft, viewWidth};
    }
}
