/**
 * Command that closes the warehouse screen it was built with.
 */
final class WarehouseCloseAction extends Command2 {
    private final WarehouseScreen warehouse;

    WarehouseCloseAction(WarehouseScreen warehouse, String label) {
        super(label);
        this.warehouse = warehouse;
    }

    public final void execute() {
        this.warehouse.close();
    }
}
