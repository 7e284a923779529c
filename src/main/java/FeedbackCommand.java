/**
 * "Góp ý" in the settings menu: opens a dialog where the player types a comment, and its "Gửi"
 * (the same command, built with the dialog and the field) sends the text with
 * MessageSender.sendText.
 */
final class FeedbackCommand extends Command2 {
    private final Dialog dialog;
    private final NumberPickerDialog input;

    FeedbackCommand(String label) {
        this(label, null, null);
    }

    private FeedbackCommand(String label, Dialog dialog, NumberPickerDialog input) {
        super(label);
        this.dialog = dialog;
        this.input = input;
    }

    public final void execute() {
        if (input != null) {
            OverlayManager.getInstance().removeDialog(dialog);
            MessageSender.getInstance().sendText(input.getText());
            return;
        }
        // Sized like the message dialog in MenuScreens.showSendMessageDialog.
        Dialog feedback = new Dialog(Resources.font, "Góp ý", false);
        feedback.topMargin = 10;
        feedback.width = MainCanvas.screenWidth - 20;
        NumberPickerDialog field = new NumberPickerDialog();
        field.height = Resources.font.getLineHeight() + 10;
        field.width = feedback.width - 20;
        feedback.addField(null, field);
        feedback.rightButton = new FeedbackCommand("Gửi", feedback, field);
        OverlayManager.getInstance().pushDialog(feedback);
    }
}
