/**
 * Left soft key "Tặng" of the gift-mode friends screen: asks to confirm the gift to the ticked
 * friends; nothing happens while no friend is ticked.
 */
final class GiftItem extends Command2 {
    private final FriendsScreen owner;

    GiftItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        for (int i = 0; i < this.owner.selected.length; i++) {
            if (this.owner.selected[i]) {
                FriendsScreen.showGiftConfirm(this.owner);
                return;
            }
        }
    }
}
