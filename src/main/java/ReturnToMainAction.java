/**
 * Command that opens the default dialog, asks RoomService for the top players, then puts the
 * friends screen into mode 2.
 */
final class ReturnToMainAction extends Command2 {
    ReturnToMainAction(FarmScene scene, String label) { super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().requestTopPlayers();
        FriendsScreen.getInstance().setMode(2);
    }
}
