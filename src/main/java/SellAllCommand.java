/**
 * "Bán hết" in the warehouse's sell menu: shows the default dialog and asks RoomService to sell
 * every line in stock, sending their item ids; the action argument is unused.
 */
final class SellAllCommand extends Command2 {

    SellAllCommand(WarehouseSellAction owner, String label) {
        super(label);
    }

    public final void execute() {
        int[][] lines = VFWorld.warehouse;
        int[] ids = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            ids[i] = lines[i][0];
        }
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().sendItems(ids);
    }
}
