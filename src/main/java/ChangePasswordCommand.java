/**
 * Opens the change-password dialog from MenuScreens whenever it is executed.
 */
final class ChangePasswordCommand extends Command2 {

    ChangePasswordCommand(final String text) {
        super(text);
    }

    @Override
    public final void execute() {
        MenuScreens.showChangePasswordDialog();
    }
}
