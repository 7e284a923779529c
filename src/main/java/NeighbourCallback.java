/**
 * "Có" on the become-neighbours question: closes the dialog, shows the wait dialog and sends the
 * neighbour request for the player the question was about.
 */
final class NeighbourCallback extends Command2 {
    private final Dialog dialog;
    private final FarmStats player;

    NeighbourCallback(FriendsScreen owner, String label, Dialog dialog, FarmStats player) {
        super(label);
        this.dialog = dialog;
        this.player = player;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().befriend(this.player.count);
    }
}
