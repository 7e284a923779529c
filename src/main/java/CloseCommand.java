/**
 * Command that pops the current overlay screen and then closes the FarmView singleton. Built with
 * a dialog, it only removes that dialog.
 */
final class CloseCommand extends Command2 {
    private Dialog dialog;

    CloseCommand(CommandOwner owner, String label) {
        super(label);
    }

    CloseCommand(ConnectionHandler owner, String label, Dialog dialog) {
        super(label);
        this.dialog = dialog;
    }

    public final void execute() {
        if (dialog != null) {
            OverlayManager.getInstance().removeDialog(dialog);
            return;
        }
        OverlayManager.getInstance().popScreen();
        FarmView.getInstance().close();
    }
}
