/**
 * Resets the menu screens through MenuScreens whenever it is executed.
 */
final class ResetScreensCommand extends Command2 {

    ResetScreensCommand(final String text) {
        super(text);
    }

    @Override
    public final void execute() {
        MenuScreens.resetScreens();
    }
}
