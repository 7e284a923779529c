/**
 * Friends-screen command that asks whether to become the selected player's neighbour.
 */
final class BefriendItem extends Command2 {
    private final FriendsScreen owner;

    BefriendItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        FriendsScreen.askNeighbour(this.owner);
    }
}
