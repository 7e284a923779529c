/**
 * Message-menu row "Bản thân": shows the wait dialog and asks for the player's own info.
 */
final class ProfileCommand extends Command2 {
    ProfileCommand(String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().viewInfo(EventDispatcher.currentPlayer.count);
    }
}
