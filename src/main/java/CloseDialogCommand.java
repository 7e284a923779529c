/**
 * Cancels a dialog by clearing the inventory screen's selection and removing the given dialog from
 * the overlay, without sending anything.
 */
final class CloseDialogCommand extends Command2 {

    private final InventoryScreen owner;
    private final Dialog dialog;

    CloseDialogCommand(final InventoryScreen owner, final String text, final Dialog dialog) {
        super(text);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void execute() {
        InventoryScreen.clearSelection(owner);
        OverlayManager.getInstance().removeDialog(dialog);
    }
}
