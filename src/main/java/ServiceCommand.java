/**
 * Command that opens the change-password dialog; the screen argument is unused.
 */
final class ServiceCommand extends Command2 {
    ServiceCommand(InventoryScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        MenuScreens.showChangePasswordDialog();
    }
}
