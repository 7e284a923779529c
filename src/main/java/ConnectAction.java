/**
 * Closes the open menu by showing the default dialog, then asks RoomService to assign the amount
 * typed in the owning warehouse to the item id chosen when this action was created.
 */
final class ConnectAction extends Command2 {

    private final int index;

    private final WarehouseSellAction owner;

    ConnectAction(WarehouseSellAction warehouseSell,
            String label, int index) {
        super(label);

        owner = warehouseSell;
        this.index = index;
    }

    public final void execute() {

        OverlayManager.getInstance()
                .showDefaultDialog();

        RoomService
                .getInstance().sellStock(
                        WarehouseSellAction.warehouseOf(
                                owner).amountField.getValue(),
                        index);
    }
}
