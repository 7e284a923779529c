/**
 * Builds farm stats from the chosen item, with its id and its value as the quantity. It then
 * closes the dialog, resets the list controller and switches to a new FarmerPair screen built from
 * those stats.
 */
final class ItemUseAction extends Command2 {
    private final ItemEntry item;
    private final Dialog dialog;

    ItemUseAction(RemoveMessageCommand owner, String s, ItemEntry item, Dialog dialog) {
        super(s);
        this.item = item;
        this.dialog = dialog;
    }

    public final void perform() {
        FarmStats stats = new FarmStats();
        stats.itemId = this.item.itemId;
        stats.quantity = this.item.value;
        OverlayManager.getInstance().removeDialog(dialog);
        FarmerPair pair = new FarmerPair(stats);
        ListController.reset();
        OverlayManager.getInstance().setScreen(pair);
    }
}
