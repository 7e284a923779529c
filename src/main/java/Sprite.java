/*
 * Base of everything drawn as one item: a position, a size, an optional image and a visible flag.
 * boxWidth and boxHeight are the bounds a list or grid gives the item, kept equal to the painted
 * size by the items that set them. paintText draws the item as it normally looks and
 * paintHighlighted as the selected one; by default both draw the image at x, y. update is the
 * per-tick hook of moving sprites and does nothing here. scale enlarges an image by a whole factor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
    public int x;
    public int y;
    public int width;
    public int height;
    public int boxWidth;
    public int boxHeight;
    public Image image;
    public boolean visible = true;

    /**
     * The size is taken from the image when there is one; a null image leaves it 0 for the
     * subclass to set.
     */
    public Sprite(Image image) {
        this.image = image;
        if (image != null) {
            this.width = image.getWidth();
            this.height = image.getHeight();
        }
    }

    public void update(long now) {
    }

    public void paintText(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y, 0);
        }
    }

    public void paintHighlighted(Graphics g) {
        paintText(g);
    }

    /**
     * Each source pixel becomes a factor by factor block, alpha included; factor 2 turns a 10 by 4
     * image into 20 by 8.
     */
    public static Image scale(Image source, int factor) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getRGB(src, 0, w, 0, 0, w, h);
        int[] dst = new int[w * factor * h * factor];
        for (int y = 0; y < h * factor; y++) {
            for (int x = 0; x < w * factor; x++) {
                dst[y * w * factor + x] = src[(y / factor) * w + x / factor];
            }
        }
        return Image.createRGBImage(dst, w * factor, h * factor, true);
    }
}
