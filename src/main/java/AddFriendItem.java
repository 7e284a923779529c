/**
 * Friends-screen menu row that opens the dialog for inviting a neighbour by nick.
 */
final class AddFriendItem extends Command2 {
    AddFriendItem(FriendsScreen owner, String label) {
        super(label);
    }

    public final void execute() {
        MenuScreens.showInviteDialog();
    }
}
