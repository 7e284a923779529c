/*
 * A list laid over the barn scene for choosing one item, such as a feed from the bag. Up and down
 * move the choice; "Chọn" runs the callback given with the list, which reads the choice through
 * selectedOf, and "Đóng" (ShowMenuCommand) closes the list and gives the scene back its animal
 * cursor.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemPicker extends MiniGameScreen implements MenuOwner {
    private final String title;
    /**
     * Item id and label of each row; only the first count entries are used.
     */
    private final int[] ids;
    private final String[] labels;
    private final int count;
    private int selected;

    public ItemPicker(String title, int[] ids, String[] labels, int count, Callback callback) {
        this.title = title;
        this.ids = ids;
        this.labels = labels;
        this.count = count;
        // No dialog to remove: the command only runs the callback.
        this.rightButton = new ConfirmMenuItem(OverlayManager.getInstance(), "Chọn", null, callback);
        this.softKey = new ShowMenuCommand(this, "Đóng");
    }

    /**
     * Item id of the chosen row.
     */
    static int selectedOf(ItemPicker picker) {
        return picker.ids[picker.selected];
    }

    public void paint(Graphics g) {
        BitmapFont font = Resources.font;
        int rowHeight = font.getHeight() + 4;
        int width = MainCanvas.screenWidth - 40;
        // The title takes the first row.
        int height = (count + 1) * rowHeight + 8;
        int x = 20;
        int y = (MainCanvas.screenHeight - OverlayManager.barHeight - height) >> 1;
        UiDrawer.drawBorderedBox(x, y, width, height, g);
        Resources.titleFont.drawString(g, title, MainCanvas.screenCenterX, y + 4, RichTextRenderer.ANCHOR_CENTER);
        for (int i = 0; i < count; i++) {
            int rowY = y + 4 + (i + 1) * rowHeight;
            if (i == selected) {
                g.setColor(OverlayManager.menuSelectColor);
                UiDrawer.drawFilledBox(x + 4, rowY - 2, width - 8, rowHeight, g);
            }
            font.drawString(g, labels[i], x + 8, rowY, RichTextRenderer.ANCHOR_LEFT);
        }
    }

    /**
     * -1 and -2 move the choice and wrap; every key is taken, so the scene below gets none.
     */
    public boolean keyPressed(int key) {
        if (key == -1) {
            selected = (selected + count - 1) % count;
        } else if (key == -2) {
            selected = (selected + 1) % count;
        }
        return true;
    }
}
