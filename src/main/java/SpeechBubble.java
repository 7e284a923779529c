/*
 * A Sprite row: setContent fixes its bounds from a FoodItem and an optional rich text, and
 * paintText draws the row's frame, repositions the item inside it, then draws the text beside
 * it. setContent must run before painting, because the paint methods read content and its size.
 * paintHighlighted adds a tab icon at the row centre. selected only changes the fill colour.
 */
import javax.microedition.lcdui.Graphics;

/// A selectable row that paints a food item's thumbnail on the left and
/// (optionally) rich-text on the right. `selected` switches the highlight
/// colour.
public final class SpeechBubble extends Sprite {
    public boolean selected;
    public FoodItem content;
    private String text;

    public SpeechBubble() {
        super(null);
    }

    /// Bind `item` and `text` into a row, computing bounds from the item and the
    /// rich-text width.
    public final void setContent(FoodItem item, String text) {
        this.content = item;
        this.text = text;
        // Adds 8 px padding, 4 px on each side; with an item 32 px high the row is 40 px high.
        this.height = item.height + (1 << 3);
        if (text != null) {
            // Without text the row is just the padded item; with text the text's rich-text width
            // is added.
            this.width = item.width + (1 << 3) + Resources.richText.measureWidth(this.text);
        } else {
            this.width = item.width + (1 << 3);
        }
        // Keeps the Sprite bounds equal to the painted size.
        this.boxWidth = this.width;
        this.boxHeight = this.height;
    }

    /// Paints the framed row, the item and the text.
    public final void paintText(Graphics g) {
        int fill = OverlayManager.bgColor;
        if (this.selected) {
            fill = 7960953;
        }
        g.setColor(fill);
        g.fillRect(this.x + 2, this.y + 2, this.width - 4, this.height - 4);
        g.setColor(16777215);
        UiDrawer.drawBorder(this.x + 1, this.y + 1, this.width - 2, this.height - 2, g);
        g.setColor(fill);
        // The outer outline uses the fill colour and the white outline sits 1 px inside it, so
        // only the white line stands out.
        UiDrawer.drawBorder(this.x, this.y, this.width, this.height, g);
        // Layout 4 centres the item's content box within its slot and draws no white backing;
        // other layouts pin the item 4 px in from the row corner with a white box behind it.
        if (this.content.layout != 4) {
            this.content.x = this.x + 4;
            this.content.y = this.y + 4;
            g.setColor(16777215);
            UiDrawer.drawFilledBox(this.content.x, this.content.y, this.content.width, this.content.height, g);
        } else {
            this.content.x = this.x + 4 + (this.content.width >> 1) - (this.content.contentWidth >> 1);
            this.content.y = this.y + 4 + (this.content.height >> 1) - (this.content.contentHeight >> 1);
        }
        this.content.drawContent(g);
        if (this.text != null) {
            // Text starts 2 px past the item's right edge and is centred vertically: for height 40
            // it starts at y+20 minus half a line.
            Resources.richText.drawText(g, this.text, this.x + 6 + this.content.width, this.y + (this.height >> 1) - (Resources.richText.getLineHeight() >> 1), RichTextRenderer.ANCHOR_LEFT);
        }
    }

    public final void paintHighlighted(Graphics g) {
        this.paintText(g);
        // The icon is centred on the row using type 3, and drawn after the bubble so it appears on
        // top.
        OverlayManager.getInstance().drawTabIcon(this.x + (this.width >> 1), this.y + (this.height >> 1), 3, g);
    }
}
