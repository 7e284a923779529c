/*
 * A Command2 that restores a friends screen from its backup, reaching that screen through
 * SearchCallback.screenOf on the stored callback.
 */
final class RefreshAction extends Command2 {
    RefreshAction(SearchCallback callback, String label) {
        super(label);
        this.callback = callback;
    }

    public final void execute() {
        // The backup list becomes the live friends list before the backup is cleared with null, so
        // this order must be kept.
        SearchCallback.screenOf(this.callback).friends = FriendsScreen.getBackupFriends(SearchCallback.screenOf(this.callback));
        FriendsScreen.clearBackupFriends(SearchCallback.screenOf(this.callback), null);
        // The soft key is switched to the screen's close command.
        SearchCallback.screenOf(this.callback).softKey = FriendsScreen.getCloseCommand(SearchCallback.screenOf(this.callback));
    }

    private final SearchCallback callback;
}
