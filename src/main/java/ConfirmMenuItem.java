/**
 * "Ok" of a confirmation dialog: removes the dialog, then runs the confirmed callback.
 */
final class ConfirmMenuItem extends Command2 {
    private final Dialog dialog;
    private final Callback callback;

    ConfirmMenuItem(OverlayManager overlay, String label, Dialog dialog, Callback callback) {
        super(label);
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(dialog);
        callback.run();
    }
}
