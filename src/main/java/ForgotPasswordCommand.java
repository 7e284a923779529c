/**
 * Login menu row for a forgotten password: asks for the phone number the nick was registered with
 * and hands it to PhoneNumberCheckAction.
 */
final class ForgotPasswordCommand extends Command2 {
    private final LoginScreen screen;

    ForgotPasswordCommand(LoginScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        Dialog dialog = new Dialog(Resources.font, "Số điện thoại", false);
        NumberPickerDialog field = new NumberPickerDialog();
        field.setMaxLength(15);
        dialog.addField(null, field);
        dialog.rightButton = new PhoneNumberCheckAction(screen, "Ok", field, dialog);
        OverlayManager.getInstance().pushDialog(dialog);
    }
}
