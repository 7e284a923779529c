/**
 * Friend-menu row that opens the dialog for inviting a neighbour by nick.
 */
final class BefriendCommand extends Command2 {
    BefriendCommand(String label) {
        super(label);
    }

    public final void execute() {
        MenuScreens.showInviteDialog();
    }
}
