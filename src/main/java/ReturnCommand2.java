/**
 * Closes the given gender picker dialog and goes back by setting the screen to whatever
 * OverlayManager.getLastScreen returns when executed.
 */
final class ReturnCommand2 extends Command2 {
    private final GenderPickerDialog target;

    ReturnCommand2(final GenderPickerDialog target, final String label, final InventoryScreen inventoryScreen) {
        super(label);
        this.target = target;
    }

    @Override
    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.target);
        OverlayManager.getInstance().setScreen(OverlayManager.getLastScreen());
    }
}
