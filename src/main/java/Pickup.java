/*
 * Draws a collected item that flies toward the fixed point (242, 95), with an optional rising "+n"
 * or "-n" label. setTarget must run first to set the per-tick step; until then the step is zero
 * and the sprite stays where it is. Each update moves it one step and hides it once it is within
 * one step of the target. showDelta starts a one-second label that rises one pixel per update.
 * render offsets by the world camera and loads the image by imageIndex, showing a gray square
 * until that succeeds.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Pickup extends Sprite {
    /**
     * Count drawn as text beside the image.
     */
    public int amount;
    private FarmScene world;
    public int imageIndex;
    private int stepX = 0;
    private int stepY = 0;
    private int targetX;
    private int targetY;
    private long startTime;
    /**
     * Decremented on each update while the label shows, so the label climbs one pixel per tick.
     */
    private byte riseOffset;
    private byte delta;
    private boolean textVisible = false;

    public Pickup(Image image, FarmScene world) {
        super(image);
        this.world = world;
    }

    public final void update(long now) {
        if (!visible) {
            return;
        }
        this.x += this.stepX;
        this.y += this.stepY;
        // Hides once within one step on both axes; e.g. x 40 gives step 202/5 = 40, so after five
        // moves x is 240, two short, and it hides. An axis that starts one to four pixels off
        // gets a zero step, and those four pixels count as within it.
        if (MathUtil.abs(this.targetX - this.x) <= (this.stepX == 0 ? 4 : MathUtil.abs(this.stepX)) 
            && MathUtil.abs(this.targetY - this.y) <= (this.stepY == 0 ? 4 : MathUtil.abs(this.stepY))) {
            this.visible = false;
        }
        if (this.textVisible) {
            // After one second the label stops, and the return skips that tick's rise.
            if (now - this.startTime > 1000L) {
                this.textVisible = false;
                return;
            }
            this.riseOffset--;
        }
    }

    public final void render(Graphics graphics) {
        if (!visible) {
            return;
        }
        if (image == null) {
            graphics.setColor(128, 128, 128);
            graphics.fillRect(this.x - this.world.cameraX - 5, this.y - this.world.cameraY - 5, 10, 10);
            this.image = Resources.getImage(this.imageIndex);
            if (this.image != null) {
                this.width = this.image.getWidth();
                this.height = this.image.getHeight();
            }
        } else {
            // Anchor 17 centers the image horizontally on x and puts its bottom edge at y.
            graphics.drawImage(this.image, this.x - this.world.cameraX, this.y - this.height - this.world.cameraY, 17);
            Resources.font.drawString(graphics, Integer.toString(this.amount), this.x - this.world.cameraX + (this.width >> 1) - 3, this.y - this.world.cameraY - 3, RichTextRenderer.ANCHOR_LEFT);
        }
        if (this.textVisible) {
            int labelX = this.x + (this.width >> 1) - this.world.cameraX;
            int labelY = this.y - this.world.cameraY - (this.height >> 1) + this.riseOffset;
            // A zero delta shows no label.
            if (this.delta != 0) {
                String text = this.delta > 0 ? new StringBuffer().append("+").append(this.delta).toString() : new StringBuffer().append("-").append(MathUtil.abs(this.delta)).toString();
                Resources.font.drawString(graphics, text, labelX, labelY, RichTextRenderer.ANCHOR_LEFT);
                return;
            }
        }
    }

    // The arguments are ignored; the pickup always flies to (242, 95) in five steps.
    public final void setTarget(int ignoredX, int ignoredY) {
        this.targetX = 242;
        this.targetY = 95;
        // Integer division truncates; from x 100 the step is 142/5 = 28.
        this.stepX = (242 - this.x) / 5;
        this.stepY = (95 - this.y) / 5;
    }

    public final void showDelta(byte value) {
        // Resetting time and offset lets a second call restart the label.
        this.startTime = System.currentTimeMillis();
        this.delta = value;
        this.riseOffset = 0;
        this.textVisible = true;
    }
}
