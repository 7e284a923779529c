/**
 * Closes its dialog, then opens the send-message dialog addressed by the item's id.
 */
final class DialogAssignAction extends Command2 {
    private final Dialog dialog;
    private final ItemEntry item;

    DialogAssignAction(RemoveMessageCommand owner, String label, Dialog dialog, ItemEntry item) {
        super(label);
        this.dialog = dialog;
        this.item = item;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
        MenuScreens.showSendMessageDialog(this.item.senderId);
    }
}
