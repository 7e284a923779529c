/**
 * Closes its confirmation dialog, then removes the item's entry, by id and value, from the message
 * screen reached through the owning RemoveMessageCommand.
 */
final class DialogConfirmAction extends Command2 {
    private final Dialog dialog;
    private final ItemEntry item;
    private final RemoveMessageCommand owner;

    DialogConfirmAction(RemoveMessageCommand owner, String label, Dialog dialog, ItemEntry item) {
        super(label);
        this.owner = owner;
        this.dialog = dialog;
        this.item = item;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
        ListController.removeEntry(RemoveMessageCommand.getMessageScreen(this.owner), this.item.senderId, this.item.value);
    }
}
