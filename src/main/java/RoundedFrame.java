/*
 * Panel that paints the base frame, then a white (16777215) interior inset five pixels. One-pixel
 * strips just outside each edge, shortened at both ends, round off the corners. The constructor
 * ignores its controller, position and tint and always passes -11, 20 and 35 to the base.
 */
import javax.microedition.lcdui.Graphics;

final class RoundedFrame extends Bounds {
    public RoundedFrame(ListController controller, int x, int y, int width, int height, int tint) {
        super(-11, 20, width, height, 35);
    }

    // White rounded panel drawn inside the base frame.
    protected final void paint(int x, int y, int width, int height, Graphics graphics) {
        super.paint(x, y, width, height, graphics);
        graphics.setColor(16777215);
        graphics.fillRect(x + 5, y + 5, width - 10, height - 10);
        graphics.fillRect(x + 6, y + 4, width - 12, 1);
        graphics.fillRect(x + 6, y + height - 5, width - 12, 1);
        graphics.fillRect(x + 4, y + 6, 1, height - 12);
        graphics.fillRect(x + width - 5, y + 6, 1, height - 12);
    }
}
