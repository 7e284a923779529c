/**
 * Friends-screen menu row that opens the send-message dialog addressed to the selected player; an
 * empty list does nothing.
 */
final class MessageItem extends Command2 {
    private final FriendsScreen owner;

    MessageItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        if (!this.owner.friends.isEmpty()) {
            MenuScreens.showSendMessageDialog(((FarmStats) this.owner.friends.elementAt(this.owner.selectedIndex)).count);
        }
    }
}
