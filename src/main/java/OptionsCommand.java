/**
 * Command that returns the overlay to its last recorded screen; the screen argument is unused.
 */
final class OptionsCommand extends Command2 {
    OptionsCommand(InventoryScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().setScreen(OverlayManager.getLastScreen());
    }
}
