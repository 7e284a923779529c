/**
 * "Không" on the phone-number question: closes it without saving anything.
 */
final class NoCommand extends Command2 {
    private final Dialog dialog;

    NoCommand(PhoneNumberCheckAction action, String label, Dialog dialog) {
        super(label);
        this.dialog = dialog;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(dialog);
    }
}
