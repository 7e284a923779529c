/**
 * Submit key of the login form in both modes. It trims the name field and runs
 * LoginScreen.validateName on it, and goes on only when isValidName accepts the name and the
 * trimmed password is non-empty; an empty password shows a message instead. In login mode it then
 * connects, and ActivateCallback starts the session; in register mode it opens the retype dialog.
 */
final class PasswordSubmitCommand extends Command2
{
    private final LoginScreen screen;
    
    PasswordSubmitCommand(final LoginScreen screen, final String label) {
        super(label);
        this.screen = screen;
    }
    
    public final void execute() {
        final String name = this.screen.nameField.getText().trim();
        LoginScreen.validateName(name);
        boolean inputValid = false;
        if (LoginScreen.isValidName(name)) {
            if (this.screen.passField.getText().trim().equals("")) {
                OverlayManager.getInstance().showMessage("Chưa nhập mật khẩu!");
            }
            else {
                inputValid = true;
            }
        }
        if (inputValid && this.screen.state == 1) {
            this.screen.startConnect(new ActivateCallback(this));
        } else if (inputValid) {
            LoginScreen.buildRetypeDialog(this.screen);
        }
    }

    static LoginScreen screenOf(final PasswordSubmitCommand command) {
        return command.screen;
    }
}
