/**
 * Friends-screen menu row "Cập nhật d.sách": shows the wait dialog and asks the server again for the
 * list on show (the suggested players in mode 4, the neighbours otherwise); DataLoadCallback puts
 * the answer on the screen.
 */
final class UpdateItem extends Command2 {
    private final FriendsScreen owner;

    UpdateItem(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().requestPlayers(this.owner.mode == 4 ? 2 : 1, new DataLoadCallback(this));
    }

    static FriendsScreen screenOf(UpdateItem item) {
        return item.owner;
    }
}
