/**
 * Closes the top screen, switches the inventory screen to tab 2 and clears any pending entry it
 * still holds.
 */
final class ReturnToFarmCommand extends Command2 {

    private final InventoryScreen owner;

    ReturnToFarmCommand(final InventoryScreen owner, final String label) {
        super(label);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        OverlayManager.getInstance().popScreen();
        owner.setTab(2);
        if (owner.pending != null) {
            InventoryScreen.clearPending(owner);
        }
    }
}
