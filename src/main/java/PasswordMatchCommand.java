/**
 * Checks the typed password against the dialog's retype field, comparing trimmed text. Both
 * outcomes first remove the dialog; on a mismatch an error dialog is pushed and nothing else
 * happens.
 */
final class PasswordMatchCommand extends Command2
{
    private final Dialog dialog;
    private final LoginScreen screen;
    
    PasswordMatchCommand(final LoginScreen screen, final String label, final Dialog dialog) {
        super(label);
        this.screen = screen;
        this.dialog = dialog;
    }
    
    public final void execute() {
        if (!this.screen.passField.getText().trim().equals(LoginScreen.retypeFieldOf(this.screen).getText().trim())) {
            OverlayManager.getInstance().removeDialog(this.dialog);
            final Dialog mismatch = new Dialog(Resources.textFont, "Hai mật khẩu không trùng nhau.", false);
            OverlayManager.getInstance().pushDialog(mismatch);
            return;
        }
        OverlayManager.getInstance().removeDialog(this.dialog);
        // On a match, an active BetManager makes the screen busy and sends a request; otherwise a
        // connection starts whose callback reaches the screen through getScreen.
        if (BetManager.isActive()) {
            this.screen.busy = true;
            BetManager.getInstance().request(OverlayManager.appVersion, OverlayManager.appVersion);
            return;
        }
        this.screen.startConnect(new RetypeConnectCallback(this));
    }
    
    static LoginScreen getScreen(final PasswordMatchCommand passwordMatchCommand) {
        return passwordMatchCommand.screen;
    }
}
