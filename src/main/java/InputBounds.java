/*
 * Base of the one-line text fields. A field keeps its text and draws it in a box on
 * MainCanvas.graphics; visible marks the focused field, which gets the focus colour and a
 * blinking caret. Typed characters (codes of 32 and up) are appended up to maxLength, and 8, -7
 * and -8 delete the last one. Style 2 masks the text as a password. openTextBox edits the text in
 * the platform's TextBox instead, and onInput takes the result back.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class InputBounds extends Widget {
    protected BitmapFont boldFont;
    protected BitmapFont font;
    public int fillColor;
    public int borderColor;
    public int selectColor;
    public int focusColor;
    public int itemCount;
    public int selectedIndex;
    /**
     * 2 is a password, any other value plain text.
     */
    public int style;
    public int value;
    private String text = "";
    private int maxLength = 32;
    private boolean caretOn;
    private long caretTime;

    public InputBounds(BitmapFont boldFont, BitmapFont font) {
        this.boldFont = boldFont;
        this.font = font;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getValue() {
        return value;
    }

    public boolean keyPressed(int key) {
        if (key == 8 || key == -7 || key == -8) {
            if (text.length() == 0)
                return false;
            text = text.substring(0, text.length() - 1);
            return true;
        }
        if (key < 32 || text.length() >= maxLength)
            return false;
        text = text + (char) key;
        return true;
    }

    public boolean handleKey(int key) {
        return keyPressed(key);
    }

    public void update() {
        long now = System.currentTimeMillis();
        if (now - caretTime >= 500) {
            caretTime = now;
            caretOn = !caretOn;
        }
    }

    public void tick() {
        update();
    }

    public void draw() {
        Graphics g = MainCanvas.graphics;
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        g.setColor(visible ? focusColor : borderColor);
        g.drawRect(x, y, width - 1, height - 1);
        String shown = text;
        if (style == 2) {
            StringBuffer mask = new StringBuffer();
            for (int i = 0; i < text.length(); i++)
                mask.append('*');
            shown = mask.toString();
        }
        BitmapFont face = visible ? boldFont : font;
        int textY = y + ((height - face.getLineHeight()) >> 1);
        int textWidth = face.measureWidth(shown);
        // Long text keeps its end in view, so the caret stays inside the box.
        int textX = Math.min(x + 4, x + width - 6 - textWidth);
        int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        g.clipRect(x + 1, y + 1, width - 2, height - 2);
        face.drawText(g, shown, textX, textY, RichTextRenderer.ANCHOR_LEFT);
        if (visible && caretOn) {
            g.setColor(selectColor);
            g.fillRect(textX + textWidth + 1, textY, 1, face.getLineHeight());
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public void refresh() {
        draw();
    }

    public boolean vfFocused() {
        return visible;
    }

    public void vfFocused(boolean focused) {
        visible = focused;
    }

    public int vfInputX() {
        return x;
    }

    public int vfInputY() {
        return y;
    }

    public int vfInputWidth() {
        return width;
    }

    public int vfInputHeight() {
        return height;
    }

    public void openTextBox() {
        TextBox box = new TextBox("", text, maxLength, style == 2 ? TextField.PASSWORD : TextField.ANY);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command("Back", Command.BACK, 1));
        box.setCommandListener(new TextBoxListener(this, box));
        Display.getDisplay(MainCanvas.getInstance().midlet).setCurrent(box);
    }

    public void onInput(String input) {
        setText(input);
    }
}
