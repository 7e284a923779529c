/**
 * Sends the entered amount and closes the dialog.
 */
final class ConfirmDialogAction2 extends Command2 {
    private final AmountField amountField;
    private final Dialog dialog;

    ConfirmDialogAction2(DiceGameScreen outer, String label,
                        AmountField amountField, Dialog dialog) {
        super(label);
        this.amountField = amountField;
        this.dialog = dialog;
    }

    @Override
    public final void execute() {
        // The amount is read when the command runs, so the value in the field at that moment is
        // sent; the dialog is removed only after sending.
        int amount = amountField.getAmount();
        FarmSync.getInstance().sendBet(amount);
        OverlayManager.getInstance().removeDialog(dialog);
    }
}
