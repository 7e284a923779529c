/**
 * Input box half a screen wide with three items that can slide briefly. select saves the position,
 * jumps x by screenCenterX (left for mode 0, right for mode 1) and allows three frames. Each
 * update halves the gap to the saved x, and the third frame snaps back exactly: with screenCenterX
 * 120 and mode 1, x reads 120, 60, 30, then 0. Calling select mid-slide restores first, so the
 * saved spot is never a shifted one. Keys are refused while sliding.
 */
public final class NumberPickerDialog extends InputBounds {
    private boolean sliding = false;
    private byte framesLeft = 0;
    private int savedLeft;
    private int savedTop;
    private int mode = 0;

    public final void select(int mode) {
        if (this.sliding) {
            this.restore();
        }
        this.sliding = true;
        this.framesLeft = 3;
        this.mode = mode;
        this.savedLeft = this.x;
        this.savedTop = this.y;
        if (mode == 0) {
            this.x -= MainCanvas.screenCenterX;
        } else if (mode == 1) {
            this.x += MainCanvas.screenCenterX;
        }
    }

    private void restore() {
        this.sliding = false;
        this.x = this.savedLeft;
        this.y = this.savedTop;
    }

    public NumberPickerDialog() {
        super(Resources.boldFont, Resources.font);
        this.width = MainCanvas.screenCenterX;
        this.height = this.font.getLineHeight() + 10;
        this.fillColor = 16777215;
        this.borderColor = 7895160;
        this.selectColor = 7181055;
        this.focusColor = 7181055;
        this.itemCount = 3;
        this.selectedIndex = 0;
    }

    public final boolean keyPressed(int key) {
        if (this.sliding) {
            return false;
        }
        return super.keyPressed(key);
    }

    public final void update() {
        super.update();
        if (this.sliding) {
            if (this.mode == 0 || this.mode == 1) {
                this.x = this.savedLeft + this.x >> 1;
            }
            this.framesLeft--;
            if (this.framesLeft == 0) {
                this.restore();
            }
        }
    }
}
