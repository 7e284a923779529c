/**
 * Rebuilds the login menu of the screen it was created with each time it is executed.
 */
final class BuildLoginMenuCommand extends Command2 {

    private final LoginScreen screen;

    BuildLoginMenuCommand(final LoginScreen screen, final String text) {
        super(text);
        this.screen = screen;
    }

    @Override
    public final void execute() {
        LoginScreen.buildLoginMenu(screen);
    }
}
