/**
 * Menu command that opens the given InventoryScreen through InventoryScreen.open when run.
 */
final class ActionCommand extends Command2 {

    private final InventoryScreen target;

    ActionCommand(InventoryScreen target, String label) {
        super(label);
        this.target = target;
    }

    public final void execute() {
        InventoryScreen.open(target);
    }
}
