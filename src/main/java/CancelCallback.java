/**
 * "Thôi" on the become-neighbours question: closes the dialog without sending anything.
 */
final class CancelCallback extends Command2 {
    private final Dialog dialog;

    CancelCallback(FriendsScreen owner, String label, Dialog dialog) {
        super(label);
        this.dialog = dialog;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
    }
}
