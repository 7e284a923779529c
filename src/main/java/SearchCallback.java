/**
 * "Tìm" in the friends search dialog: closes the dialog, keeps only the players whose name contains
 * the typed text and puts a RefreshAction on the right soft key to bring the full list back.
 */
final class SearchCallback extends Command2 {
    private final FriendsScreen owner;
    private final Dialog dialog;
    private final NumberPickerDialog input;

    SearchCallback(FriendsScreen owner, String label, Dialog dialog, NumberPickerDialog input) {
        super(label);
        this.owner = owner;
        this.dialog = dialog;
        this.input = input;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
        FriendsScreen.filterFriends(this.owner, this.input.getText());
        this.owner.softKey = new RefreshAction(this, "Trở lại");
    }

    static FriendsScreen screenOf(SearchCallback callback) {
        return callback.owner;
    }
}
