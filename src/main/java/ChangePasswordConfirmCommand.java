/**
 * "Đổi m.khẩu" in the change-password dialog: the new password must be typed and typed the same
 * twice; then the old and new passwords go to the server, whose answer is shown as a message.
 */
final class ChangePasswordConfirmCommand extends Command2 {
    private final NumberPickerDialog newField;
    private final NumberPickerDialog confirmField;
    private final NumberPickerDialog oldField;
    private final Dialog dialog;

    ChangePasswordConfirmCommand(String label, NumberPickerDialog newField, NumberPickerDialog confirmField,
            NumberPickerDialog oldField, Dialog dialog) {
        super(label);
        this.newField = newField;
        this.confirmField = confirmField;
        this.oldField = oldField;
        this.dialog = dialog;
    }

    public final void execute() {
        String password = newField.getText().trim();
        if (password.equals("")) {
            OverlayManager.getInstance().showMessage("Chưa nhập mật khẩu!");
        } else if (!password.equals(confirmField.getText().trim())) {
            OverlayManager.getInstance().showMessage("Hai mật khẩu không trùng nhau.");
        } else {
            OverlayManager.getInstance().removeDialog(dialog);
            MPExtension.getInstance().changePassword(oldField.getText().trim(), password);
        }
    }
}
