/*
 * Groups the digits of numbers shown to the player. format does the grouping for one value. number
 * handles strings that are entirely numeric and otherwise defers to text, which groups numbers
 * embedded in money-related labels. draw and width both go through number, so a measured width
 * matches what is drawn.
 */
import javax.microedition.lcdui.Graphics;

/** Formats amounts with '.' as the thousands separator. */
public final class VFMoney
{
    private VFMoney() {}

    public static String format(long value)
    {
        String digits = Long.toString(value);
        String out = "";
        // The sign is skipped and added back afterwards, so dots count only digits: -1234567
        // becomes -1.234.567.
        int first = digits.charAt(0) == '-' ? 1 : 0;
        for (int i = first; i < digits.length(); i++)
        {
            if (i > first && (digits.length() - i) % 3 == 0)
                out += '.';
            out += digits.charAt(i);
        }
        return first == 0 ? out : "-" + out;
    }

    public static String number(String text)
    {
        // Strings of up to three characters need no separator and are returned as they are; a
        // leading '+' is kept.
        if (text == null || text.length() < 4)
            return text;
        try
        {
            if (text.charAt(0) == '+')
                return "+" + format(Long.parseLong(text.substring(1)));
            return format(Long.parseLong(text));
        }
        catch (Exception ignored)
        {
            return text(text);
        }
    }

    /** Draws the text with its numbers grouped by thousands. */
    public static void draw(BitmapFont font, Graphics g, String text,
                            int x, int y, int anchor)
    {
        font.drawString(g, number(text), x, y, anchor);
    }

    public static int width(BitmapFont font, String text)
    {
        return font.stringWidth(number(text));
    }

    public static String text(String text)
    {
        // Only text that contains "xu" or starts with one of these prefixes is changed.
        if (text == null || (text.indexOf("xu") < 0 &&
                             !text.startsWith("Giá") &&
                             !text.startsWith("Tổng tiền") &&
                             !text.startsWith("Tổng giá trị")))
        {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < text.length())
        {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9')
            {
                int end = i;
                boolean decimal = false;
                // A run of digits also takes in dots, and a run that contains any dot is left as
                // is, so an already grouped value such as 12.500 is not grouped twice.
                while (end < text.length())
                {
                    char d = text.charAt(end);
                    if (d == '.')
                        decimal = true;
                    else if (d < '0' || d > '9')
                        break;
                    end++;
                }
                String numeric = text.substring(i, end);
                // Runs of four or more digits are grouped: "Giá 12500 xu" becomes "Giá 12.500 xu".
                // A run too long for a long is copied unchanged.
                if (!decimal && numeric.length() >= 4)
                {
                    try
                    {
                        out.append(format(Long.parseLong(numeric)));
                    }
                    catch (Exception ignored)
                    {
                        out.append(numeric);
                    }
                }
                else
                    out.append(numeric);
                i = end;
            }
            else
            {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
