/**
 * Command that resets the menu screens; the screen argument is unused.
 */
final class LoadCommand extends Command2 {
    LoadCommand(InventoryScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        MenuScreens.resetScreens();
    }
}
