/**
 * Login menu row that switches the login screen to its registration form.
 */
final class RegisterCommand extends Command2 {
    private final LoginScreen screen;

    RegisterCommand(LoginScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        screen.enterRegisterMode();
    }
}
