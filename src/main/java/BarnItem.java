/*
 * Draws one 75 by 47 barn entry as a filled box with two borders, an icon on the left and a label
 * beside it. The image is fetched lazily: until it exists, a grey placeholder is drawn and a
 * refresh is requested on every frame. paintHighlighted adds a centred tab icon over the frame.
 */
import javax.microedition.lcdui.Graphics;

/**
 * List entry drawn as a bordered box with an icon and a label.
 */
public final class BarnItem extends FoodItem {
    public String itemName;
    public long startTime;
    public long endTime;
    public long lastUpdate;
    public int stage;
    public boolean selected = false;

    public BarnItem() {
        // Every entry has a fixed size of 75 by 47 pixels; the layout in paintText depends on
        // these numbers.
        this.height = 47;
        this.width = 75;
    }

    public final void refreshImage() {
        VFAgriculture.barnItemImage(this);
    }

    public final void paintHighlighted(Graphics g) {
        paintText(g);
        // The icon is centred in the entry: with width 75 and height 47, it sits at x + 37 and y +
        // 23.
        OverlayManager.getInstance().drawTabIcon(this.x + (this.width >> 1),
                this.y + (this.height >> 1), 3, g);
    }

    /** Bordered box with the icon and the label; grey when selected. */
    public final void paintText(Graphics g) {
        int color = UiDrawer.getAccentColor();
        if (selected) {
            color = 0x797979;
        }
        g.setColor(color);
        // Three layers: a fill inset by 2, a white border inset by 1, then an outer border in the
        // fill colour.
        g.fillRect(this.x + 2, this.y + 2, this.width - 4, this.height - 4);
        g.setColor(0xFFFFFF);
        UiDrawer.drawBorder(this.x + 1, this.y + 1, this.width - 2,
                this.height - 2, g);
        g.setColor(color);
        UiDrawer.drawBorder(this.x, this.y, this.width, this.height, g);

        if (this.image != null) {
            int backColor = 0xFFFFFF;
            g.setColor(backColor);
            // A white box of the image's size is drawn behind the image. It starts at y + 23 minus
            // half the image height, which matches the vertically centred drawImage call.
            UiDrawer.drawFilledBox(this.x + 4,
                    this.y + (this.height >> 1) - (this.image.getHeight() >> 1),
                    this.image.getWidth(), this.image.getHeight(), g);
            g.drawImage(this.image, this.x + 4,
                    this.y + (this.height >> 1), Graphics.LEFT | Graphics.VCENTER);
        } else {
            g.setColor(128, 128, 128);
            g.fillRect(this.x + 2, this.y + 2, 10, 10);
            // The image is requested again on each frame until it is set.
            refreshImage();
        }

        if (label != null) {
            // The label starts at x + 34, and its top is at y + 23 minus half the font height,
            // which centres it on the entry.
            Resources.titleText.drawText(g, label,
                    (this.x + 6) + 28,
                    (this.y + (this.height >> 1)) - (Resources.titleText.getHeight() >> 1),
                    0);
        }
    }
}
