/*
 * A centred box over the screens: a wrapped title, then text lines, input fields (each under an
 * optional label) and an optional body sprite in the order they were added. A waiting dialog
 * (the constructor's flag) shows the loading icon with its caption and has no commands of its
 * own; any other dialog starts with a "Đóng" soft key that removes it. Up and down move the focus
 * between fields, and the other keys go to the focused field. Adding content lays the box out
 * again, centred on the screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rows, fields, body and loading icon are measured by layout and drawn by paint in the same order
 * and with the same gaps, so a change to one spacing has to be made in both methods.
 */
public class Dialog extends MiniGameScreen {
    public int x;
    public int y;
    public int width = MainCanvas.screenWidth - 40;
    public int height;
    /**
     * Extra space above the title; layout adds it to the height only when it next runs, which is
     * after an add, so set it before adding content.
     */
    public int topMargin;
    public Image iconImage;

    private final BitmapFont font;
    private final String title;
    private String[] titleLines;
    /**
     * Parallel rows: a text line with its font, or a field with its label (which may be null).
     */
    private final Vector rowFonts = new Vector();
    private final Vector rowTexts = new Vector();
    private final Vector rowFields = new Vector();
    private final Vector inputs = new Vector();
    private Sprite body;
    private int focus;

    public Dialog(BitmapFont font, String title, boolean waiting) {
        this.font = font;
        this.title = title;
        if (waiting)
            iconImage = Resources.images.loadingIcon;
        else
            softKey = new StopCommand(this, "Đóng");
        // Runs even before any rows exist, so a box with only a title still has a valid height and
        // position.
        layout();
    }

    public void addText(BitmapFont textFont, String text) {
        // Wraps to the width less 8 pixels on each side; each wrapped line becomes its own row
        // with an empty field slot.
        String[] lines = textFont.wrapText(text, width - 16);
        for (int i = 0; i < lines.length; i++) {
            rowFonts.addElement(textFont);
            rowTexts.addElement(lines[i]);
            rowFields.addElement("");
        }
        layout();
    }

    public void addField(String label, Widget field) {
        rowFonts.addElement(font);
        rowTexts.addElement(label == null ? "" : label);
        rowFields.addElement(field);
        inputs.addElement(field);
        // The visible flag marks the focused field: only the first field added starts with it set,
        // which matches focus 0.
        field.visible = inputs.size() == 1;
        layout();
    }

    public void setBody(Sprite sprite) {
        body = sprite;
        layout();
    }

    public Vector vfTextInputs() {
        return inputs;
    }

    private void layout() {
        titleLines = title == null ? new String[0] : font.wrapText(title, width - 16);
        int h = 8 + topMargin + titleLines.length * font.getLineHeight();
        for (int i = 0; i < rowTexts.size(); i++) {
            Object field = rowFields.elementAt(i);
            // A field row whose label is empty takes no text line; every other row takes one line
            // plus a 2-pixel gap.
            if (!"".equals(rowTexts.elementAt(i)) || !(field instanceof Widget))
                h += ((BitmapFont) rowFonts.elementAt(i)).getLineHeight() + 2;
            if (field instanceof Widget)
                h += ((Widget) field).height + 4;
        }
        if (body != null)
            h += body.height + 4;
        if (iconImage != null)
            h += VFNative.loadingHeight(iconImage);
        height = h + 8;
        x = (MainCanvas.screenWidth - width) >> 1;
        // Centred in the area above the soft-key bar; for example, a screen height of 320, a bar
        // of 20 and a box height of 100 give y = (320 - 20 - 100) >> 1 = 100.
        y = (MainCanvas.screenHeight - OverlayManager.barHeight - height) >> 1;
    }

    public void update() {
        for (int i = 0; i < inputs.size(); i++) {
            if (inputs.elementAt(i) instanceof InputBounds)
                ((InputBounds) inputs.elementAt(i)).tick();
        }
    }

    public boolean keyPressed(int key) {
        // Returns false when there are no fields, so the key is not taken.
        if (inputs.isEmpty())
            return false;
        // Up and down only move the focus when there are two or more fields; with a single field
        // they go to that field.
        if ((key == -1 || key == -2) && inputs.size() > 1) {
            ((Widget) inputs.elementAt(focus)).visible = false;
            // Adding size - 1 steps back without going negative: with 3 fields, up from 0 gives (0
            // + 2) % 3 = 2, and down from 2 gives 0.
            focus = (focus + (key == -1 ? inputs.size() - 1 : 1)) % inputs.size();
            ((Widget) inputs.elementAt(focus)).visible = true;
            return true;
        }
        return ((Widget) inputs.elementAt(focus)).handleKey(key);
    }

    public void onPointer(int px, int py) {
        for (int i = 0; i < inputs.size(); i++) {
            Widget field = (Widget) inputs.elementAt(i);
            // Hit-tests against the positions paint last gave the fields; when fields overlap, the
            // last one hit takes the focus.
            if (px >= field.x && px < field.x + field.width && py >= field.y && py < field.y + field.height) {
                ((Widget) inputs.elementAt(focus)).visible = false;
                focus = i;
                field.visible = true;
            }
        }
    }

    public void paint(Graphics g) {
        UiDrawer.drawBorderedBox(x, y, width, height, g);
        int centerX = x + (width >> 1);
        // Starts at the same offset layout counted from, so the rows fill exactly the measured
        // height.
        int rowY = y + 8 + topMargin;
        for (int i = 0; i < titleLines.length; i++) {
            font.drawText(g, titleLines[i], centerX, rowY, RichTextRenderer.ANCHOR_CENTER);
            rowY += font.getLineHeight();
        }
        for (int i = 0; i < rowTexts.size(); i++) {
            BitmapFont rowFont = (BitmapFont) rowFonts.elementAt(i);
            String text = (String) rowTexts.elementAt(i);
            Object field = rowFields.elementAt(i);
            if (!"".equals(text) || !(field instanceof Widget)) {
                rowFont.drawText(g, text, field instanceof Widget ? x + 8 : centerX, rowY + 2,
                        field instanceof Widget ? RichTextRenderer.ANCHOR_LEFT : RichTextRenderer.ANCHOR_CENTER);
                rowY += rowFont.getLineHeight() + 2;
            }
            if (field instanceof Widget) {
                Widget widget = (Widget) field;
                // Field positions are set here on every paint, and onPointer relies on them.
                widget.x = centerX - (widget.width >> 1);
                widget.y = rowY + 2;
                // A field must be an AmountField or an InputBounds; any other Widget fails the
                // cast below.
                if (widget instanceof AmountField)
                    ((AmountField) widget).paint();
                else
                    ((InputBounds) widget).draw();
                rowY += widget.height + 4;
            }
        }
        if (body != null) {
            body.x = centerX - (body.width >> 1);
            body.y = rowY + 2;
            body.paintText(g);
            rowY += body.height + 4;
        }
        if (iconImage != null) {
            int size = iconImage.getWidth();
            // Draws a region of the icon as wide as the image and at most that tall, taken from
            // its top-left corner and centred below the last row.
            VFNative.loadingFrame(g, iconImage, 0, 0, size, Math.min(size, iconImage.getHeight()), 0, centerX, rowY + 4,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }
}
