/*
 * Shows a one-line label followed by a text that is cut to its first wrapped line plus an ellipsis
 * when it is too wide. setLabelAndText sizes the sprite and prepares both strings, and both paint
 * methods rely on it having run first.
 */
import javax.microedition.lcdui.Graphics;

final class TruncatedLabel extends Sprite {
    private final ListController owner;
    private String label;
    private String displayText;
    private int labelWidth;
    
    public TruncatedLabel(ListController owner) {
        super(null);
        this.owner = owner;
    }
    
    /**
     * Width is the grid width less 8; the text gets what is left after the label, a 3-pixel gap
     * and the list padding. Example: grid 200, label 50, padding 4 gives 192 - 50 - 3 - 4 = 135
     * pixels for text.
     */
    public final void setLabelAndText(String label, String text) {
        this.width = this.owner.grid.gridWidth - 8;
        this.boxWidth = this.width;
        this.height = Resources.font.getHeight();
        this.boxHeight = this.height;
        this.label = label;
        this.labelWidth = Resources.font.stringWidth(label);
        final int maxWidth = this.width - this.labelWidth - 3 - ListController.getPadding();
        final String[] lines = Resources.richText.wrapText(text, maxWidth);
        if (lines.length > 1) {
            this.displayText = new StringBuffer().append(lines[0]).append("...").toString();
        }
        else {
            this.displayText = lines[0];
        }
    }
    
    @Override
    public final void paintText(final Graphics graphics) {
        Resources.font.drawText(graphics, this.label, this.x, this.y, RichTextRenderer.ANCHOR_LEFT);
        // The x offset is the label width plus the same 3-pixel gap reserved in setLabelAndText.
        Resources.richText.drawText(graphics, this.displayText, this.x + this.labelWidth + 3, this.y, RichTextRenderer.ANCHOR_LEFT);
    }
    
    @Override
    public final void paintHighlighted(final Graphics graphics) {
        this.paintText(graphics);
        graphics.setColor(255);
        // The frame starts 3 pixels above and left of the box and is 5 pixels larger in each
        // direction; setColor(255) is pure blue.
        graphics.drawRect(this.x - 3, this.y - 3, this.width + 5, this.boxHeight + 5);
    }
}
