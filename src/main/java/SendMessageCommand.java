/**
 * "Gửi" in the send-message dialog: closes the dialog, shows the wait dialog and sends the typed
 * text to the player the dialog was opened for.
 */
final class SendMessageCommand extends Command2 {
    private final NumberPickerDialog input;
    private final int playerId;
    private final Dialog dialog;

    SendMessageCommand(String label, NumberPickerDialog input, int playerId, Dialog dialog) {
        super(label);
        this.input = input;
        this.playerId = playerId;
        this.dialog = dialog;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().sendMessage(this.playerId, this.input.getText());
    }
}
