/**
 * Confirmed gift: shows the wait dialog and sends the chosen bag item to the ticked friends' ids.
 */
final class GiftCallback2 implements Callback {
    private final FoodItem item;
    private final int[] friendIds;

    GiftCallback2(FriendsScreen owner, FoodItem item, int[] friendIds) {
        this.item = item;
        this.friendIds = friendIds;
    }

    public final void run() {
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().gift(this.item.id, this.friendIds);
    }
}
