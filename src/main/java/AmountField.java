/*
 * A small entry box for amounts and quantities, drawn on MainCanvas.graphics where the painting
 * code places it (paint, and update and layout, which the shop panels call from their paint).
 * Typed characters are appended up to the maximum length, and type 2 (TextField.NUMERIC) takes
 * digits only; 8, -7 and -8 delete the last character. The value is the text read as a number,
 * 0 when it is not one.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class AmountField extends Widget {
    private String text = "";
    private int maxLength = 10;
    private int type;

    public AmountField(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public int getValue() {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAmount() {
        return getValue();
    }

    public void setValue(int value) {
        text = String.valueOf(value);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean handleKey(int key) {
        if (key == 8 || key == -7 || key == -8) {
            if (text.length() == 0)
                return false;
            text = text.substring(0, text.length() - 1);
            return true;
        }
        if (key < 32 || text.length() >= maxLength
                || (type == TextField.NUMERIC && (key < '0' || key > '9')))
            return false;
        text = text + (char) key;
        return true;
    }

    public void paint() {
        Graphics g = MainCanvas.graphics;
        g.setColor(16777215);
        g.fillRect(x, y, width, height);
        g.setColor(7181055);
        g.drawRect(x, y, width - 1, height - 1);
        int textY = y + ((height - Resources.font.getLineHeight()) >> 1);
        Resources.font.drawText(g, text, x + 3, textY, RichTextRenderer.ANCHOR_LEFT);
        // The caret blinks twice a second after the text.
        if (System.currentTimeMillis() % 1000 < 500) {
            g.setColor(0);
            g.fillRect(x + 4 + Resources.font.measureWidth(text), textY, 1, Resources.font.getLineHeight());
        }
    }

    public void update() {
        paint();
    }

    public void layout() {
        paint();
    }

    public void tick() {
    }
}
