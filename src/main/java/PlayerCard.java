/*
 * Card sprite showing two players side by side: names on top, each portrait below, and a tab icon
 * under one of them. Portraits are loaded lazily inside paintText, so the first paint shows grey
 * placeholders and later paints show the images.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class PlayerCard extends Sprite
{
    private Image leftImage;
    private Image rightImage;
    private int leftPlayer;
    private int rightPlayer;
    private String leftName;
    private String rightName;
    /**
     * 0 puts the tab icon under the left portrait, any other value under the right.
     */
    byte side;
    
    private PlayerCard(final InventoryScreen screen, final int leftPlayer, final String leftName, final int rightPlayer, final String rightName, final byte side) {
        super(null);
        this.width = 94;
        this.height = 97 + Resources.smallFont.getHeight();
        this.leftPlayer = leftPlayer;
        this.leftName = leftName;
        this.rightPlayer = rightPlayer;
        this.rightName = rightName;
    }
    
    @Override
    public final void paintText(final Graphics graphics) {
        final int y = this.y;
        Resources.richText.drawText(graphics, this.leftName, this.x, y, RichTextRenderer.ANCHOR_LEFT);
        Resources.richText.drawText(graphics, this.rightName, this.x + this.width, y, RichTextRenderer.ANCHOR_RIGHT);
        int portraitY = y + Resources.richText.getHeight();
        if (this.leftImage != null) {
            graphics.drawImage(this.leftImage, this.x, portraitY, 0);
        }
        else {
            // Until loaded, a grey 41 by 86 outline holds the slot; the load result is stored, so
            // a null result repeats this on every paint.
            graphics.setColor(128, 128, 128);
            graphics.drawRect(this.x, portraitY, 41, 86);
            this.leftImage = Resources.loadPlayerImage(this.leftPlayer);
        }
        if (this.rightImage != null) {
            // The right portrait is right-aligned: with width 94 it starts at x + 52.
            graphics.drawImage(this.rightImage, this.x + this.width - 42, portraitY, 0);
        }
        else {
            graphics.setColor(128, 128, 128);
            graphics.drawRect(this.x + this.width - 42, portraitY, 41, 86);
            this.rightImage = Resources.loadPlayerImage(this.rightPlayer);
        }
        // The icon sits 21 pixels in from either edge, x + 21 or x + 73 for width 94, and 80
        // pixels below the portrait top.
        final int iconX = (this.side == 0) ? (this.x + 21) : (this.x + this.width - 21);
        OverlayManager.getInstance().drawTabIcon(iconX, portraitY + 80, 3, graphics);
    }
    
    PlayerCard(final InventoryScreen screen, final int leftPlayer, final String leftName, final int rightPlayer, final String rightName) {
        // This public path always passes side 0.
        this(screen, leftPlayer, leftName, rightPlayer, rightName, (byte)0);
    }
}
