/**
 * Asks the room service for the info of the message's sender, then shows the default dialog;
 * the owner argument is not stored.
 */
final class ServiceStopAction extends Command2 {
    private final ItemEntry item;

    ServiceStopAction(RemoveMessageCommand owner, String label, ItemEntry item) {
        super(label);
        this.item = item;
    }

    public final void execute() {
        RoomService.getInstance().viewRequesterInfo(this.item.senderId);
        OverlayManager.getInstance().showDefaultDialog();
    }
}
