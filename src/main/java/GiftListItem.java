/**
 * Friends-screen menu row "Tặng quà": opens the gift panel over the bag.
 */
final class GiftListItem extends Command2 {
    GiftListItem(FriendsScreen owner, String label) {
        super(label);
    }

    public final void execute() {
        ActivePanel.show();
    }
}
