/**
 * Builds farm stats for the chat partner from the chosen message: the sender's id, the message's
 * value as the avatar and the sender's name. It then closes the dialog, resets the list controller
 * and switches to a new FarmerPair screen built from those stats.
 */
final class ItemUseAction extends Command2 {
    private final ItemEntry item;
    private final Dialog dialog;

    ItemUseAction(RemoveMessageCommand owner, String label, ItemEntry item, Dialog dialog) {
        super(label);
        this.item = item;
        this.dialog = dialog;
    }

    public final void execute() {
        FarmStats stats = new FarmStats();
        stats.count = this.item.senderId;
        stats.y = this.item.value;
        stats.name = this.item.senderName;
        OverlayManager.getInstance().removeDialog(dialog);
        FarmerPair pair = new FarmerPair(stats);
        ListController.reset();
        OverlayManager.getInstance().setScreen(pair);
    }
}
