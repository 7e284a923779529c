/**
 * Friend-menu row "Bạn của tôi": puts the friends screen in neighbour mode, shows the wait dialog
 * and asks the server for the neighbour list, which PlayerListCallback then shows.
 */
final class ListHost extends Command2 {
    ListHost(String label) {
        super(label);
    }

    public final void execute() {
        FriendsScreen.getInstance().setMode(1);
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().requestPlayers(1, new PlayerListCallback(this));
    }
}
