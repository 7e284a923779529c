/**
 * Command that shows the default dialog, asks the room service to leave with argument 2, then
 * closes its inventory screen.
 */
final class ExitCommand extends Command2 {
    private final InventoryScreen screen;

    ExitCommand(InventoryScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().leaveRoom((byte) 2);
        InventoryScreen.close(this.screen);
    }
}
