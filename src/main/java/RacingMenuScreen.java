/*
 * Three-entry menu screen drawn over the shared background, with a fence strip and a bar image.
 * The hooks onEnter, releaseImages and paint hand the screen to VFNative, while vfLoad, vfCleanup
 * and vfPaint hold the loading, freeing and drawing work and the vf accessors expose the images
 * and choice. keyPressed keeps choice within 0 to 2, and it picks which entry is drawn with its
 * highlighted image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RacingMenuScreen extends MiniGameScreen
{
    private int choice;
    private Image barImage;
    private Image fenceImage;
    /**
     * Indexed [entry][state]: state 1 is drawn for the selected entry, state 0 for the others.
     */
    private Image[][] choiceImages;
    private int[][] choicePositions;
    
    public RacingMenuScreen() {
        this.choice = 0;
        this.choiceImages = new Image[3][2];
        this.choicePositions = new int[3][2];
        this.softKey = new ExitCommand(this, "Thoát");
        this.rightButton = new SelectCommand(this, "Chọn");
        // Offsets of the three menu entries relative to the background
        this.choicePositions[0][0] = 92;
        this.choicePositions[0][1] = 111;
        this.choicePositions[1][0] = 92;
        this.choicePositions[1][1] = 149;
        this.choicePositions[2][0] = 92;
        this.choicePositions[2][1] = 191;
    }
    
    public final void vfCleanup() {
        this.barImage = null;
        this.fenceImage = null;
        // Every image reference is dropped before gc so it can be reclaimed; the array itself is
        // also nulled, so vfLoad and vfPaint need a new array set through vfImages(Image[][])
        // before running again.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 2; ++j) {
                this.choiceImages[i][j] = null;
            }
        }
        this.choiceImages = null;
        System.gc();
    }
    
    public final void vfLoad() {
        // loadProgress starts at 1 and rises once per image: 2 after the bar, 3 after the fence, 9
        // after the six entry images.
        OverlayManager.loadProgress = 1;
        this.barImage = Resources.loadImage("/login/bar.dat");
        OverlayManager.loadProgress++;
        this.fenceImage = Resources.loadImage("/ostrichRacing/fence.dat");
        OverlayManager.loadProgress++;
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 2; ++j) {
                // The path joins the entry and state digits, e.g. entry 1, state 0 loads
                // /login/10.dat.
                this.choiceImages[i][j] = Resources.loadImage(new StringBuffer().append("/login/").append(i).append(j).append(".dat").toString());
                OverlayManager.loadProgress++;
            }
        }
    }

    @Override
    public final void update() {
    }
    
    public final void vfPaint(final Graphics graphics) {
        // The background is centred on the VFEntertainment centre; every other image is placed by
        // offsets from this top-left corner.
        final int left = VFEntertainment.centerX() - (Resources.background.image.getWidth() >> 1);
        final int top = VFEntertainment.centerY() - (Resources.background.image.getHeight() >> 1);
        graphics.drawImage(Resources.background.image, left, top, 0);
        // Fence tiles sit side by side at a fixed 197 below the top, one more than fit in the
        // screen width.
        for (int i = 0; i < VFEntertainment.width() / this.fenceImage.getWidth() + 1; ++i) {
            graphics.drawImage(this.fenceImage, left + this.fenceImage.getWidth() * i, top + 197, 0);
        }
        graphics.drawImage(this.barImage, left + 108, top + 94, 0);
        for (int j = 0; j < 3; ++j) {
            if (this.choice == j) {
                graphics.drawImage(this.choiceImages[j][1], left + this.choicePositions[j][0], top + this.choicePositions[j][1], 0);
            }
            else {
                graphics.drawImage(this.choiceImages[j][0], left + this.choicePositions[j][0], top + this.choicePositions[j][1], 0);
            }
        }
    }

    @Override
    public final boolean keyPressed(final int key) {
        // Codes -1 and -3 step back, wrapping 0 to 2; -2 and -4 step forward modulo 3, so 2 goes
        // to 0. Every key, handled or not, reports true.
        switch (key) {
            case -1:
            case -3: {
                --this.choice;
                if (this.choice < 0) {
                    this.choice = 2;
                    break;
                }
                break;
            }
            case -2:
            case -4: {
                this.choice = (this.choice + 1) % 3;
                break;
            }
        }
        return true;
    }
    
    /**
     * Static accessor for the choice, returning the same value as vfChoice().
     */
    static int getChoice(RacingMenuScreen screen) {
        return screen.choice;
    }

    /**
     * Loading is delegated: VFNative.load receives this screen.
     */
    public final void onEnter() {
        VFNative.load(this);
    }

    public final void releaseImages() {
        VFNative.cleanup(this);
    }

    public final void paint(Graphics g) {
        VFNative.paint(this, g);
    }

    public final Image[][] vfImages() {
        return this.choiceImages;
    }

    public final void vfImages(Image[][] newImages) {
        this.choiceImages = newImages;
    }

    public final Image vfFence() {
        return this.fenceImage;
    }

    public final Image vfBar() {
        return this.barImage;
    }

    public final int vfChoice() {
        return this.choice;
    }

    public final void vfChoice(int n) {
        this.choice = n;
    }
}
