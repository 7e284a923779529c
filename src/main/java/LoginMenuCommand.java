/**
 * Left soft key of the login form: opens the login menu (register, forgot password, call support,
 * delete data, exit).
 */
final class LoginMenuCommand extends Command2 {
    private final LoginScreen screen;

    LoginMenuCommand(LoginScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        LoginScreen.buildMenu(screen);
    }
}
