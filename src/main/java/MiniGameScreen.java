/*
 * Base class for mini-game screens. It holds their soft-key commands and motion fields. By default
 * update eases currentY toward targetY, and a wait dialog is built on first request and reused.
 */
import javax.microedition.lcdui.Graphics;

public abstract class MiniGameScreen {
    public boolean active = false;
    /**
     * Set while the screen takes typed text; the right soft key then reads "Xóa" and -7 goes to keyPressed.
     */
    public boolean editing;
    public Command2 leftButton = null;
    public Command2 rightButton = null;
    public Command2 softKey = null;
    public int offsetX;
    public int offsetY;
    public int rowWidth;
    public int visibleHeight;
    public int targetY;
    public int currentY;
    public int velocity;
    public int delta;
    public boolean pressed;
    protected Dialog dialog;
    public boolean done;

    public void onEnter() {
        this.currentY = 0;
    }

    public void releaseImages() {
    }

    public void update() {
        advanceMotion();
    }

    public abstract void paint(Graphics g);

    public abstract boolean keyPressed(int key);

    /**
     * Fixed-point easing with four fraction bits: the step is the gap times 4, and the low 4 bits
     * of velocity carry to the next tick. From 0 toward 10, velocity becomes 40, currentY moves 2
     * and 8 is kept; next tick 32 + 8 = 40 moves another 2.
     */
    public void advanceMotion() {
        if (this.currentY != this.targetY) {
            this.delta = this.targetY - this.currentY << 2;
            this.velocity += this.delta;
            this.currentY += this.velocity >> 4;
            this.velocity &= 0xf;
        }
    }

    public void onPointer(int x, int y) {
    }

    /**
     * Built once with a StopCommand soft key and returned on every later call.
     */
    public final Dialog getDialog() {
        if (this.dialog == null) {
            this.dialog = new Dialog(Resources.font, "Xin chờ giây lát...", true);
            this.dialog.softKey = new StopCommand(this, "Thôi");
        }
        return this.dialog;
    }
}
