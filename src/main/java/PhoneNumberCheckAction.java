/**
 * Confirms a typed phone number. perform does nothing while the picker's text is empty. Otherwise
 * it closes the entry dialog and pushes a yes/no dialog asking whether this number is the one used
 * to register the nick. The Yes and No commands receive this action and the new dialog. The static
 * accessors expose the context and picker to code holding the action.
 */
final class PhoneNumberCheckAction extends Command2 {
    private final NumberPickerDialog owner;
    private final Dialog dialog;
    private final LoginScreen context;

    PhoneNumberCheckAction(LoginScreen context, String label, NumberPickerDialog owner, Dialog dialog) {
        super(label);
        this.context = context;
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void execute() {
        if (this.owner.getText().length() == 0) {
            return;
        }
        OverlayManager.getInstance().removeDialog(this.dialog);
        Dialog confirm = new Dialog(Resources.boldFont,
                "Số điện thoại này có phải là số dùng để đăng kí nick không?", false);
        confirm.rightButton = new YesCommand(this, "Có", confirm);
        confirm.softKey = new NoCommand(this, "Không", confirm);
        OverlayManager.getInstance().pushDialog(confirm);
    }

    static LoginScreen contextOf(PhoneNumberCheckAction action) {
        return action.context;
    }

    static NumberPickerDialog ownerOf(PhoneNumberCheckAction action) {
        return action.owner;
    }
}
