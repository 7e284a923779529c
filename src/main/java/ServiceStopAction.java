/**
 * Stops the room service for the item's id, then shows the default dialog; the owner argument is
 * not stored.
 */
final class ServiceStopAction extends Command2 {
    private final ItemEntry item;

    ServiceStopAction(RemoveMessageCommand owner, String label, ItemEntry item) {
        super(label);
        this.item = item;
    }

    public final void execute() {
        RoomService.getInstance().stop(this.item.itemId);
        OverlayManager.getInstance().showDefaultDialog();
    }
}
