/*
 * A bitmap font renderer that looks glyphs up by their position in an alphabet string and draws
 * them from a vertical strip image. It swaps known emoticon codes for square icons taken from a
 * shared sheet. Drawing and measuring split the text at the first emoticon code found and go on
 * with the rest. wrapText breaks text into lines that fit a width, preferring breaks at spaces.
 * loadEmoticons must succeed before any emoticons appear.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RichTextRenderer {
    public static final int ANCHOR_LEFT;
    public static final int ANCHOR_RIGHT;
    public static final int ANCHOR_CENTER;
    private Image fontImage;
    private final String alphabet;
    public byte[] charWidths;
    private int[] charOffsets;
    private int charHeight;
    private int charSpacing;
    public static String[] EMOTICON_CODES;
    public static Image emoticonImage;
    public static int emoticonSize;
    public static boolean emoticonsEnabled;

    /**
     * Reads the whole resource, reverses it and decodes it as an image. The icons are squares the
     * height of the sheet, laid side by side. An IOException leaves emoticonImage null, and the
     * draw and width code then skip emoticons.
     */
    public static void loadEmoticons() {
        try {
            DataInputStream stream = new DataInputStream(RichTextRenderer.class.getResourceAsStream("/emotions.dat"));
            int available = stream.available();
            byte[] data = new byte[available];
            stream.readFully(data);
            stream.close();
            // the resource is stored byte-reversed
            for (int i = 0; i < available / 2; i++) {
                byte tmp = data[i];
                data[i] = data[available - 1 - i];
                data[available - 1 - i] = tmp;
            }
            Image image = Image.createImage(data, 0, available);
            emoticonImage = image;
            emoticonSize = image.getHeight();
        } catch (IOException e) {
        }
    }

    /**
     * Offsets are running sums of width plus spacing. For example, widths 4 and 5 with spacing 1
     * give offsets 0, 5 and 11. The alphabet must not be empty, since offset 0 is always written.
     */
    public RichTextRenderer(String alphabet, byte[] charWidths, int charHeight, Image fontImage, int charSpacing) {
        this.alphabet = alphabet;
        this.charWidths = charWidths;
        this.charHeight = charHeight;
        this.charSpacing = charSpacing;
        this.charOffsets = new int[this.alphabet.length()];
        this.charOffsets[0] = 0;
        for (int i = 1; i < alphabet.length(); i++) this.charOffsets[i] = this.charOffsets[i - 1] + this.charWidths[i - 1] + charSpacing;
        this.fontImage = fontImage;
    }

    /**
     * The alphabet, widths and offsets arrays are shared with the other renderer rather than
     * copied; only the glyph image is rescaled.
     */
    public RichTextRenderer(RichTextRenderer other, int index, int scale) {
        alphabet = other.alphabet;
        charOffsets = other.charOffsets;
        charWidths = other.charWidths;
        charHeight = other.charHeight;
        charSpacing = other.charSpacing;
        fontImage = Sprite.scale(other.fontImage, scale);
    }

    /**
     * Anchor bit Graphics.RIGHT right-aligns the text and bit Graphics.HCENTER centres it on x;
     * otherwise x is the left edge.
     */
    public final void vfLegacyDraw(Graphics graphics, String text, int x, int y, int anchor) {
        outer: while (true) {
            int drawX = x;
            int length = text.length();
            if ((anchor & Graphics.RIGHT) > 0) {
                drawX = x - measureWidth(text);
            } else if ((anchor & Graphics.HCENTER) > 0) {
                drawX = x - (measureWidth(text) >> 1);
            }
            if (emoticonsEnabled && emoticonImage != null) {
                // Codes are tried in array order, so the first code in the list that occurs in the
                // text is handled, even if another code appears earlier in the text. The array
                // index is also the icon's column in the sheet.
                for (int index = 0; index < EMOTICON_CODES.length; index++) {
                    String code = EMOTICON_CODES[index];
                    int found;
                    if ((found = text.indexOf(code)) >= 0) {
                        String before = text.substring(0, found);
                        String after = text.substring(found + code.length(), text.length());
                        drawText(graphics, before, drawX, y, ANCHOR_LEFT);
                        int beforeWidth = measureWidth(before);
                        // Draws the emoticon after the preceding text, placed on the text's
                        // vertical middle using the anchor from MainCanvas.
                        graphics.drawRegion(emoticonImage, index * emoticonSize, 0, emoticonSize, emoticonSize, 0, drawX + beforeWidth, y + (charHeight >> 1), MainCanvas.EMOTICON_ANCHOR);
                        int nextX = emoticonSize + drawX + beforeWidth;
                        // The rest of the text is drawn on the next pass, left-aligned at the x
                        // just after the emoticon.
                        anchor = ANCHOR_LEFT;
                        x = nextX;
                        text = after;
                        continue outer;
                    }
                }
            }
            for (int index = 0; index < length; index++) {
                int charIndex;
                // Characters missing from the alphabet are drawn and measured as the glyph at
                // index 0.
                if ((charIndex = alphabet.indexOf(text.charAt(index))) == -1) charIndex = 0;
                if (charIndex >= 0) {
                    // Each glyph is a row of the strip: the source y is charIndex * charHeight,
                    // and anchor 20 is TOP | LEFT.
                    graphics.drawRegion(fontImage, 0, charIndex * charHeight, charWidths[charIndex], charHeight, 0, drawX, y, 20);
                }
                drawX += charWidths[charIndex] + charSpacing;
            }
            break;
        }
    }

    /**
     * Plain width counts each character's width plus the spacing, including after the last
     * character. For example, "ab" with widths 4 and 5 and spacing 1 gives 11. With an emoticon,
     * the width is the text before it, plus one icon width, plus the text after it.
     */
    public final int vfLegacyWidth(String text) {
        if (emoticonsEnabled && emoticonImage != null) {
            for (int index = 0; index < EMOTICON_CODES.length; index++) {
                String code = EMOTICON_CODES[index];
                int found;
                if ((found = text.indexOf(code)) >= 0) {
                    String before = text.substring(0, found);
                    String after = text.substring(found + code.length(), text.length());
                    return measureWidth(before) + emoticonSize + measureWidth(after);
                }
            }
        }
        int width = 0;
        for (int index = 0; index < text.length(); index++) {
            int charIndex;
            if ((charIndex = alphabet.indexOf(text.charAt(index))) == -1) charIndex = 0;
            width += charWidths[charIndex] + charSpacing;
        }
        return width;
    }

    /**
     * Text of length 0 or 1 is returned unchanged as a single line.
     */
    public final String[] wrapText(String text, int maxWidth) {
        Vector lines = new Vector();
        int length;
        if ((length = text.length()) <= 1) {
            return new String[] { text };
        }
        String line = "";
        int lineStart = 0;
        int end = 0;
        while (true) {
            // The line grows one character at a time while its measured width stays below
            // maxWidth; a newline ends it early. Once it is too wide, end steps back to its last
            // measured character.
            if (measureWidth(line) < maxWidth) {
                line = new StringBuffer().append(line).append(text.charAt(end)).toString();
                end++;
                if (text.charAt(end) != '\n') {
                    if (end < length - 1) continue;
                    end = length - 1;
                }
            } else if (end > lineStart) end--;
            // When the break falls inside a word, the code walks back to a newline or to the first
            // space after a non-space. If it reaches lineStart without finding one, it breaks at
            // the original position instead.
            if (end != length - 1 && text.charAt(end + 1) != ' ') {
                int breakPos = end;
                for (; text.charAt(end + 1) != '\n' && (text.charAt(end + 1) != ' ' || text.charAt(end) == ' ') && end != lineStart; end--) ;
                if (end == lineStart) end = breakPos;
            }
            lines.addElement(text.substring(lineStart, end + 1));
            if (end == length - 1) break;
            // Spaces at the start of the next line are skipped; if only the final character is
            // left, it makes the last line unless it is a space.
            for (lineStart = end + 1; lineStart != length - 1 && text.charAt(lineStart) == ' '; lineStart++) ;
            if (lineStart == length - 1) {
                if (text.charAt(lineStart) != ' ') lines.addElement(text.substring(lineStart));
                break;
            }
            end = lineStart;
            line = "";
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public final int getLineHeight() { return charHeight; 
    }

    public final int measureWidth(String text) { return VFText.width(this, text);
    }

    public final void drawText(Graphics graphics, String text, int x, int y, int anchor) { VFText.draw(this, graphics, text, x, y, anchor);
    }

    public final String vfAlphabet() { return alphabet;
    }

    static {
        // The anchor constants are copied from MainCanvas so that callers of either class use the
        // same values.
        ANCHOR_LEFT = MainCanvas.ANCHOR_LEFT;
        ANCHOR_RIGHT = MainCanvas.ANCHOR_RIGHT;
        ANCHOR_CENTER = MainCanvas.ANCHOR_CENTER;
        EMOTICON_CODES = new String[] { ":-p", ":D", "=))", "x-(", ":-ss", ";;)", "b-)", ":((", ">:)", "=p~", ":-q", "~x(", "i-)", ":x", "=((", ":'>", ";)", ":-?", "(:|", ":-&", ":-t", ":-/", "8-x", ":|", ":(" };
        // Emoticon replacement is on by default but only takes effect once loadEmoticons has
        // loaded the sheet.
        emoticonsEnabled = true;
    }
}
