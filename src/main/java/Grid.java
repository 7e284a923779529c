/*
 * The product grid of the shop panels: Sprite cells in rows of vfColumns(), all as wide as the
 * widest cell and spaced evenly across gridWidth. x, y and the cell positions are in the panel's
 * content coordinates. The arrow keys move selectedIndex and scroll the rows so it stays in view;
 * paint clips to the grid and draws the selected cell with paintHighlighted, the others with
 * paintText. layout recomputes the columns, update only places the cells again, so cells that
 * change size after being added are placed right on the next tick.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Grid {
    public int x;
    public int y;
    public int gridWidth;
    public int gridHeight;
    public Vector items = new Vector();
    public int selectedIndex;
    private int columns = 1;
    private int spacing;
    /**
     * Pixels of the rows scrolled out above the grid's top edge.
     */
    private int scrollY;

    public Grid(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.gridWidth = width;
        this.gridHeight = height;
    }

    public final void addItem(Sprite item) {
        this.items.addElement(item);
        layout();
    }

    /**
     * Empties the grid and returns the selection and scroll to the top.
     */
    public final void clear() {
        this.items.removeAllElements();
        this.selectedIndex = 0;
        this.scrollY = 0;
    }

    /**
     * Columns are how many cells plus a 2-pixel gap fit in the grid width less 2, the same rule
     * VFShop uses; the spare width is shared out as equal gaps. For example, gridWidth 182 with
     * 75-wide cells gives 2 columns 10 apart.
     */
    public final void layout() {
        int cellWidth = vfCellWidth();
        this.columns = Math.max(1, (this.gridWidth - 2) / (cellWidth + 2));
        this.spacing = (this.gridWidth - this.columns * cellWidth) / (this.columns + 1);
        update();
    }

    public final void scrollTo(int y) {
        this.scrollY = y;
        update();
    }

    /**
     * Places every cell by its index: column gaps of spacing, and rows one tallest cell plus
     * spacing apart, moved up by the scroll.
     */
    public final void update() {
        int cellWidth = vfCellWidth();
        int rowHeight = rowHeight();
        for (int i = 0; i < this.items.size(); i++) {
            Sprite cell = (Sprite) this.items.elementAt(i);
            cell.x = this.x + this.spacing + (i % this.columns) * (cellWidth + this.spacing);
            cell.y = this.y + (i / this.columns) * (rowHeight + this.spacing) - this.scrollY;
        }
    }

    public final int vfCellWidth() {
        int widest = 0;
        for (int i = 0; i < this.items.size(); i++) {
            widest = Math.max(widest, ((Sprite) this.items.elementAt(i)).width);
        }
        return widest;
    }

    private int rowHeight() {
        int tallest = 0;
        for (int i = 0; i < this.items.size(); i++) {
            tallest = Math.max(tallest, ((Sprite) this.items.elementAt(i)).height);
        }
        return tallest;
    }

    public final int vfColumns() {
        return this.columns;
    }

    public final void vfColumns(int columns) {
        this.columns = columns;
    }

    public final void vfSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * -1/-2 move one row up or down and -3/-4 one cell left or right within the row. A move that
     * would leave the grid or the row is not made and false is returned, so the panel can use the
     * key itself.
     */
    public final boolean handleKey(int key) {
        int next = this.selectedIndex;
        switch (key) {
            case -1:
                next -= this.columns;
                break;
            case -2:
                next += this.columns;
                break;
            case -3:
                if (this.selectedIndex % this.columns > 0) next--;
                break;
            case -4:
                if (this.selectedIndex % this.columns < this.columns - 1) next++;
                break;
        }
        if (next == this.selectedIndex || next < 0 || next >= this.items.size()) return false;
        this.selectedIndex = next;
        // Scrolls just enough to show the whole row of the new selection.
        int rowHeight = rowHeight();
        int top = (next / this.columns) * (rowHeight + this.spacing);
        if (top < this.scrollY) this.scrollY = top;
        if (top + rowHeight > this.scrollY + this.gridHeight) this.scrollY = top + rowHeight - this.gridHeight;
        update();
        return true;
    }

    public final void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(this.x, this.y, this.gridWidth, this.gridHeight);
        for (int i = 0; i < this.items.size(); i++) {
            Sprite cell = (Sprite) this.items.elementAt(i);
            if (i == this.selectedIndex) cell.paintHighlighted(g);
            else cell.paintText(g);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
