/**
 * Command that saves the room under the current friend's id, then shows the default dialog.
 */
final class SaveCommand extends Command2 {
    SaveCommand(InventoryScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        RoomService.getInstance().saveRoom(EventDispatcher.currentFriend.count);
        OverlayManager.getInstance().showDefaultDialog();
    }
}
