/**
 * Friend-menu row "Bạn đề nghị": puts the friends screen in the player-finding mode, whose centre
 * key asks to become neighbours, shows the wait dialog and asks the server for the suggested
 * players, which PlayerListCallback then shows.
 */
final class FriendRequestCommand extends Command2 {
    FriendRequestCommand(String label) {
        super(label);
    }

    public final void execute() {
        FriendsScreen.getInstance().setMode(4);
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().requestPlayers(2, new PlayerListCallback(null));
    }
}
