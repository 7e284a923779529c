/**
 * "Xong" on the dice table's result dialog: closes that dialog.
 */
final class OkButton extends Command2 {
    private final Dialog dialog;

    OkButton(DiceGameScreen screen, String label, Dialog dialog) {
        super(label);
        this.dialog = dialog;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(dialog);
    }
}
