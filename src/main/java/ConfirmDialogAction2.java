/**
 * Sends the entered amount and closes the dialog.
 */
final class ConfirmDialogAction2 extends Command2 {
    private final AmountField item;
    private final Dialog dialog;

    ConfirmDialogAction2(DiceGameScreen outer, String label,
                        AmountField item, Dialog dialog) {
        super(label);
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void execute() {
        // The amount is read when the command runs, so the value in the field at that moment is
        // sent; the dialog is removed only after sending.
        int amount = item.getAmount();
        FarmSync.getInstance().sendWaterCrop(amount);
        OverlayManager.getInstance().removeDialog(dialog);
    }
}
