/**
 * Closes its dialog before asking the room service to accept the request of its sender; the
 * owner argument is not stored.
 */
final class DialogSellAction extends Command2 {
    private final Dialog dialog;
    private final ItemEntry item;

    DialogSellAction(RemoveMessageCommand owner, String label, Dialog dialog, ItemEntry item) {
        super(label);
        this.dialog = dialog;
        this.item = item;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
        RoomService.getInstance().acceptFriend(this.item.senderId);
    }
}
