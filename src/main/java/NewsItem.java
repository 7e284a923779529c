/**
 * Friends-screen menu row "Xem t.tin": asks for the selected player's info, like the neighbour
 * column's row of the same name; an empty list does nothing.
 */
final class NewsItem extends Command2 {
    private final FriendsScreen owner;

    NewsItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        if (!this.owner.friends.isEmpty()) {
            FarmStats player = (FarmStats) this.owner.friends.elementAt(this.owner.selectedIndex);
            RoomService.getInstance().viewInfo(player.count);
            OverlayManager.getInstance().showDefaultDialog();
        }
    }
}
