/**
 * Draws text in one colour: a BitmapFont glyph strip in the given style and colour, in the system
 * font size whose height matches the font passed in.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPainter {
    private final BitmapFont font;

    public TextPainter(BitmapFont font, int style, int color) {
        int size = Font.SIZE_SMALL;
        if (Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM).getHeight() == font.getLineHeight())
            size = Font.SIZE_MEDIUM;
        else if (Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_LARGE).getHeight() == font.getLineHeight())
            size = Font.SIZE_LARGE;
        this.font = new BitmapFont(style, size, color);
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        font.drawText(g, text, x, y, anchor);
    }
}
