/*
 * A RichTextRenderer whose glyph strip is drawn once from a MIDP system font in one colour, so
 * the game's text code runs on the renderer it was written for without the original font images.
 * The alphabet covers ASCII, the Latin letters Vietnamese uses and a few symbols; any other
 * character falls back to the space at index 0. The short method names are the ones the drawing
 * code calls this font by.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends RichTextRenderer {
    private static final String ALPHABET = alphabet();

    public BitmapFont(int style, int size, int color) {
        this(Font.getFont(Font.FACE_SYSTEM, style, size), color);
    }

    private BitmapFont(Font font, int color) {
        super(ALPHABET, widths(font), font.getHeight(), strip(font, color), 0);
    }

    private static String alphabet() {
        StringBuffer chars = new StringBuffer();
        for (char c = ' '; c <= '\u1EF9'; c++) {
            if (c < 0x7F || (c >= 0xC0 && c < 0x250) || c >= 0x1EA0)
                chars.append(c);
        }
        return chars.append("\u00B7\u2013\u2014\u2026").toString();
    }

    private static byte[] widths(Font font) {
        byte[] widths = new byte[ALPHABET.length()];
        for (int i = 0; i < widths.length; i++)
            widths[i] = (byte) font.charWidth(ALPHABET.charAt(i));
        return widths;
    }

    /**
     * Draws every glyph black on white, one row per character, then turns darkness into the alpha
     * of the given colour, which keeps the system font's anti-aliasing.
     */
    private static Image strip(Font font, int color) {
        int width = 1;
        for (int i = 0; i < ALPHABET.length(); i++)
            width = Math.max(width, font.charWidth(ALPHABET.charAt(i)));
        int height = font.getHeight() * ALPHABET.length();
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        g.setColor(0);
        g.setFont(font);
        for (int i = 0; i < ALPHABET.length(); i++)
            g.drawChar(ALPHABET.charAt(i), 0, i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = (255 - (pixels[i] & 0xFF)) << 24 | (color & 0xFFFFFF);
        return Image.createRGBImage(pixels, width, height, true);
    }

    public int stringWidth(String text) {
        return measureWidth(text);
    }

    public int getHeight() {
        return getLineHeight();
    }

    public int lineHeight() {
        return getLineHeight();
    }

    public int fontHeight() {
        return getLineHeight();
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        drawText(g, text, x, y, anchor);
    }

    /**
     * The style argument chose a look of the original bitmap fonts; the system font has one look.
     */
    public void drawText(Graphics g, String text, int x, int y, int anchor, int style) {
        drawText(g, text, x, y, anchor);
    }

    public void drawTextAt(Graphics g, String text, int x, int y, int anchor, int style) {
        drawText(g, text, x, y, anchor);
    }

    public String[] wrap(String text, int maxWidth) {
        return wrapText(text, maxWidth);
    }
}
