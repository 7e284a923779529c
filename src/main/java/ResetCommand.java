/**
 * Command that shows the default dialog, then asks the room service to reset with argument 2.
 */
final class ResetCommand extends Command2 {
    ResetCommand(InventoryScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().resetRoom((byte) 2);
    }
}
