/**
 * Trims the name field and runs LoginScreen.validateName on it. The retype dialog opens only when
 * isValidName accepts the name and the trimmed password is non-empty. An empty password shows a
 * message instead.
 */
final class PasswordSubmitCommand extends Command2
{
    private final LoginScreen screen;
    
    PasswordSubmitCommand(final LoginScreen screen, final String s) {
        super(s);
        this.screen = screen;
    }
    
    public final void execute() {
        final String trim = this.screen.nameField.getText().trim();
        LoginScreen.validateName(trim);
        boolean b2 = false;
        if (LoginScreen.isValidName(trim)) {
            if (this.screen.passField.getText().trim().equals("")) {
                OverlayManager.getInstance().showMessage("Chưa nhập mật khẩu!");
            }
            else {
                b2 = true;
            }
        }
        if (b2) {
            LoginScreen.buildRetypeDialog(this.screen);
        }
    }
}
