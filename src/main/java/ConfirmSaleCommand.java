/**
 * Completes a sale by clearing the screen's selection, swapping the confirmation dialog for the
 * default one, then sending the given item ids to the room service.
 */
final class ConfirmSaleCommand extends Command2 {

    private final InventoryScreen owner;
    private final Dialog dialog;
    /**
     * Passed to sellItems exactly as received from the constructor.
     */
    private final int[] itemIds;

    ConfirmSaleCommand(final InventoryScreen owner, final String text, final Dialog dialog, final int[] itemIds) {
        super(text);
        this.owner = owner;
        this.dialog = dialog;
        this.itemIds = itemIds;
    }

    @Override
    public final void execute() {
        InventoryScreen.clearSelection(owner);
        OverlayManager.getInstance().removeDialog(dialog);
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().sellItems(itemIds);
    }
}
