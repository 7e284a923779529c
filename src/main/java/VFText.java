/*
 * Prepares text for a renderer's limited glyph set and draws it, optionally led by a small arrow
 * made of lines. fit passes the text through VFBarn.infoText, merges combining marks into
 * precomposed letters using COMBINING_MAP, then swaps each character the renderer's alphabet lacks
 * for a dash or a case variant. width and draw both detect a leading arrow with hasArrow, reserve
 * 8 pixels for it, and measure or draw only the rest of the text through fit.
 */
import javax.microedition.lcdui.Graphics;

public final class VFText {
    private static final String ACCENTED_LOWER = "";

    /**
     * Parallel by index with ACCENTED_LOWER: the case helpers find a character's position in one
     * table and read the same position in the other, falling back to the Character case methods
     * when it is absent.
     */
    private static final String ACCENTED_UPPER =
        "\u00C0\u00C1\u00C2\u00C3\u00C4\u00C5\u00C6\u00C7\u00C8\u00C9"+
        "\u00CA\u00CB\u00CC\u00CD\u00CE\u00CF\u00D0\u00D1\u00D2\u00D3"+
        "\u00D4\u00D5\u00D6\u00D8\u00D9\u00DA\u00DB\u00DC\u00DD\u00DE"+
        "\u0100\u0102\u0104\u0106\u0108\u010A\u010C\u010E\u0110\u0112"+
        "\u0114\u0116\u0118\u011A\u011C\u011E\u0120\u0122\u0124\u0126"+
        "\u0128\u012A\u012C\u012E\u0132\u0134\u0136\u0139\u013B\u013D"+
        "\u013F\u0141\u0143\u0145\u0147\u014A\u014C\u014E\u0150\u0152"+
        "\u0154\u0156\u0158\u015A\u015C\u015E\u0160\u0162\u0164\u0166"+
        "\u0168\u016A\u016C\u016E\u0170\u0172\u0174\u0176\u0178\u0179"+
        "\u017B\u017D\u0181\u0182\u0184\u0186\u0187\u0189\u018A\u018B"+
        "\u018E\u018F\u0190\u0191\u0193\u0194\u0196\u0197\u0198\u019C"+
        "\u019D\u019F\u01A0\u01A2\u01A4\u01A6\u01A7\u01A9\u01AC\u01AE"+
        "\u01AF\u01B1\u01B2\u01B3\u01B5\u01B7\u01B8\u01BC\u01C4\u01C7"+
        "\u01CA\u01CD\u01CF\u01D1\u01D3\u01D5\u01D7\u01D9\u01DB\u01DE"+
        "\u01E0\u01E2\u01E4\u01E6\u01E8\u01EA\u01EC\u01EE\u01F1\u01F4"+
        "\u01F6\u01F7\u01F8\u01FA\u01FC\u01FE\u0200\u0202\u0204\u0206"+
        "\u0208\u020A\u020C\u020E\u0210\u0212\u0214\u0216\u0218\u021A"+
        "\u021C\u021E\u0220\u0222\u0224\u0226\u0228\u022A\u022C\u022E"+
        "\u0230\u0232\u023A\u023B\u023D\u023E\u0241\u0243\u0244\u0245"+
        "\u0246\u0248\u024A\u024C\u024E\u1EA0\u1EA2\u1EA4\u1EA6\u1EA8"+
        "\u1EAA\u1EAC\u1EAE\u1EB0\u1EB2\u1EB4\u1EB6\u1EB8\u1EBA\u1EBC"+
        "\u1EBE\u1EC0\u1EC2\u1EC4\u1EC6\u1EC8\u1ECA\u1ECC\u1ECE\u1ED0"+
        "\u1ED2\u1ED4\u1ED6\u1ED8\u1EDA\u1EDC\u1EDE\u1EE0\u1EE2\u1EE4"+
        "\u1EE6\u1EE8\u1EEA\u1EEC\u1EEE\u1EF0\u1EF2\u1EF4\u1EF6\u1EF8";

    // Triples of (base char, combining mark, precomposed char)
    private static final String COMBINING_MAP = "";

    private VFText() {}

    private static char toLowerAccented(char c) {
        int i = ACCENTED_UPPER.indexOf(c);
        return i < 0 ? Character.toLowerCase(c) : ACCENTED_LOWER.charAt(i);
    }

    private static char toUpperAccented(char c) {
        int i = ACCENTED_LOWER.indexOf(c);
        return i < 0 ? Character.toUpperCase(c) : ACCENTED_UPPER.charAt(i);
    }

    public static String fit(RichTextRenderer renderer, String text) {
        text = VFBarn.infoText(text);
        if (text == null || text.length() == 0) return text;

        String alphabet = renderer.vfAlphabet();
        StringBuffer sb = null;
        boolean needsAccentStrip = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // U+0300 to U+031B lie in the Unicode combining diacritical marks block; the merge
            // pass runs only if at least one such mark is present.
            if (c >= 0x300 && c <= 0x31B) {
                needsAccentStrip = true;
                break;
            }
        }
        if (needsAccentStrip) {
            // Merge combining marks into the preceding base character
            sb = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                boolean merged = false;
                // A mark at the very start has no base character before it, so it is appended
                // unchanged.
                if (sb.length() > 0) {
                    char base = sb.charAt(sb.length()-1);
                    // Each triple is matched against the last character already output, so a
                    // merged result can itself be the base for a following mark.
                    for (int j = 0; j < COMBINING_MAP.length(); j += 3) {
                        if (COMBINING_MAP.charAt(j) == base && COMBINING_MAP.charAt(j+1) == c) {
                            sb.setCharAt(sb.length()-1, COMBINING_MAP.charAt(j+2));
                            merged = true;
                            break;
                        }
                    }
                }
                if (!merged) sb.append(c);
            }
            text = sb.toString();
        }

        // Replace characters the font lacks with a dash or another-case variant
        sb = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char out = c;
            // An en or em dash becomes '-', but a lower- or upper-case variant present in the
            // alphabet is checked afterwards and wins; a character with no usable replacement is
            // kept as is.
            if (alphabet.indexOf(c) < 0) {
                if (c == '\u2013' || c == '\u2014') out = '-';
                char low = toLowerAccented(c), up = toUpperAccented(c);
                if (alphabet.indexOf(low) >= 0) out = low;
                else if (alphabet.indexOf(up) >= 0) out = up;
            }
            // The buffer is created only at the first changed character, seeded with the unchanged
            // prefix, so text needing no change is returned as the same object. E.g. alphabet "ab"
            // and text "aB": 'a' passes, 'B' maps to 'b', the buffer starts as "a" and the result
            // is "ab".
            if (sb == null && out != c) {
                sb = new StringBuffer(text.substring(0,i));
            }
            if (sb != null) sb.append(out);
        }
        return sb == null ? text : sb.toString();
    }

    // True if the text starts with an up, down or right arrow marker
    private static boolean hasArrow(String text) {
        if (text != null && text.length() > 0
                && (text.charAt(0) == '\u2191' || text.charAt(0) == '\u2193' || text.charAt(0) == '\u2192')) {
            return true;
        }
        return false;
    }

    public static int width(RichTextRenderer renderer, String text) {
        // A leading arrow is not measured as a glyph; it takes a fixed 8 pixels, since the arrow
        // spans offsets 0 to 5 and the text starts at offset 8.
        return hasArrow(text) ? 8 + renderer.vfLegacyWidth(fit(renderer, text.substring(1))) : renderer.vfLegacyWidth(fit(renderer, text));
    }

    public static void draw(RichTextRenderer renderer, Graphics g, String text, int x, int y, int anchor) {
        if (!hasArrow(text)) {
            renderer.vfLegacyDraw(g, fit(renderer, text), x, y, anchor);
            return;
        }
        int w = width(renderer, text);
        // The anchor is resolved to a left edge over the full width including the arrow; anchor
        // value 2 puts x at the right edge. E.g. centred at x=100 with w=40 gives left=80, the
        // arrow at 80 to 85 and the text at 88.
        int left = anchor == RichTextRenderer.ANCHOR_CENTER ? x - w / 2 : anchor == 2 ? x - w : x;
        // The arrow is centred vertically half a line height below y.
        int midY = y + renderer.getLineHeight() / 2;
        int oldColor = g.getColor();
        char arrow = text.charAt(0);
        // The arrow colour is set temporarily; the caller's colour is restored before the text is
        // drawn.
        g.setColor(arrow == '\u2191' ? 2718245 : arrow == '\u2193' ? 12138023 : 7035194);
        if (arrow == '\u2192') {
            // Right arrow: a 5-pixel horizontal shaft plus two strokes meeting at the tip at
            // left+5.
            g.drawLine(left, midY, left + 5, midY);
            g.drawLine(left + 3, midY - 2, left + 5, midY);
            g.drawLine(left + 3, midY + 2, left + 5, midY);
        } else {
            // Up or down arrow: a vertical shaft at left+3 from midY-3 to midY+3, with two head
            // strokes reaching the tip from 2 pixels below it (up) or above it (down).
            int tipY = arrow == '\u2191' ? midY - 3 : midY + 3;
            g.drawLine(left + 3, midY - 3, left + 3, midY + 3);
            g.drawLine(left + 1, tipY + (arrow == '\u2191' ? 2 : -2), left + 3, tipY);
            g.drawLine(left + 5, tipY + (arrow == '\u2191' ? 2 : -2), left + 3, tipY);
        }
        g.setColor(oldColor);
        // The text is drawn left-anchored at left+8 because the caller's anchor was already
        // applied when computing left.
        renderer.vfLegacyDraw(g, fit(renderer, text.substring(1)), left + 8, y, RichTextRenderer.ANCHOR_LEFT);
    }
}
