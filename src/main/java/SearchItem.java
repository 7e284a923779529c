/**
 * Friends-screen menu row that opens the search dialog.
 */
final class SearchItem extends Command2 {
    private final FriendsScreen owner;

    SearchItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        FriendsScreen.showSearch(this.owner);
    }
}
