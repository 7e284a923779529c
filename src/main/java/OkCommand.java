/**
 * "Ok" of two dialogs. Built with a finishing action (the account-activation question), it closes
 * the dialog and runs that action. Built with a text field (the invite-a-neighbour dialog), it
 * closes the dialog, shows the wait dialog and sends the typed nick as a neighbour invitation.
 */
final class OkCommand extends Command2 {
    private final Dialog dialog;
    private final RegisterNameAction finishAction;
    private final NumberPickerDialog input;

    OkCommand(ConnectionHandler owner, String label, Dialog dialog, RegisterNameAction finishAction) {
        super(label);
        this.dialog = dialog;
        this.finishAction = finishAction;
        this.input = null;
    }

    OkCommand(String label, Dialog dialog, NumberPickerDialog input) {
        super(label);
        this.dialog = dialog;
        this.finishAction = null;
        this.input = input;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
        if (this.finishAction != null) {
            this.finishAction.run();
        } else {
            OverlayManager.getInstance().showDefaultDialog();
            RoomService.getInstance().invite(this.input.getText().trim());
        }
    }
}
