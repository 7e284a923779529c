/**
 * Centre key of the gift-mode friends screen: ticks or unticks the selected friend.
 */
final class ChooseItem extends Command2 {
    private final FriendsScreen owner;

    ChooseItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        FriendsScreen.toggleSelect(this.owner);
    }
}
