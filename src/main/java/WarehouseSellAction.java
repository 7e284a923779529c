/**
 * Command bound to a warehouse screen. Selecting it reads the item id of the chosen stock line and
 * pops a three-entry menu: sell, make food and sell all, with the id passed to the first two.
 * Performing it hands the action and screen to VFAgriculture.warehouseSell. warehouseOf lets code
 * holding the action reach its screen.
 */
final class WarehouseSellAction extends Command2 {
    private final WarehouseScreen warehouse;

    WarehouseSellAction(WarehouseScreen warehouse, String label) {
        super(label);
        this.warehouse = warehouse;
    }

    public final void vfLegacySelect() {
        int itemId = this.warehouse.selectedLine[0];
        Command2[] menu = new Command2[3];
        menu[0] = new ConnectAction(this, "Bán", itemId);
        menu[1] = new MakeFoodCommand(this, "Tạo thức ăn", itemId);
        menu[2] = new SellAllCommand(this, "Bán hết");
        OverlayManager.getInstance().showMenuAt(menu, (byte) 1);
    }

    static WarehouseScreen warehouseOf(WarehouseSellAction action) {
        return action.warehouse;
    }

    public final void execute() {
        VFAgriculture.warehouseSell(this, this.warehouse);
    }
}
