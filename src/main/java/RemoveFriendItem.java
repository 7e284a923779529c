/**
 * Friends-screen menu row "Xóa bạn": shows the wait dialog and asks the server to drop the
 * selected neighbour; an empty list does nothing.
 */
final class RemoveFriendItem extends Command2 {
    private final FriendsScreen owner;

    RemoveFriendItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        if (!this.owner.friends.isEmpty()) {
            OverlayManager.getInstance().showDefaultDialog();
            RoomService.getInstance().removeFriend(((FarmStats) this.owner.friends.elementAt(this.owner.selectedIndex)).count);
        }
    }
}
