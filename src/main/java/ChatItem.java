/**
 * Friends-screen menu row that opens a chat with the selected player; an empty list does nothing.
 */
final class ChatItem extends Command2 {
    private final FriendsScreen owner;

    ChatItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        if (!this.owner.friends.isEmpty()) {
            FarmerPair pair = new FarmerPair((FarmStats) this.owner.friends.elementAt(this.owner.selectedIndex));
            OverlayManager.getInstance().setScreen(pair);
        }
    }
}
