/**
 * Friends-screen soft key that opens the screen's options menu.
 */
final class MenuOpenItem extends Command2 {
    private final FriendsScreen owner;

    MenuOpenItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        FriendsScreen.showMenu(this.owner);
    }
}
