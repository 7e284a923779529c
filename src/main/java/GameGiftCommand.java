/**
 * Friend-menu row "Tặng game": shows the wait dialog and asks the server for the invitation text,
 * which comes back through ConnectionHandler.sendSmsInvite.
 */
final class GameGiftCommand extends Command2 {
    GameGiftCommand(String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().requestInvite();
    }
}
