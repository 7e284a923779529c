/**
 * "Bán hết" of the warehouse: once the crop sync is ready all of the chosen line is quoted for
 * sale (VFSelect, VFAgriculture.selectedProduce); before it, the default dialog shows and
 * RoomService is asked to sell every line in stock, sending their item ids. The action argument
 * is unused.
 */
final class SellAllCommand extends Command2 {

    SellAllCommand(WarehouseSellAction owner, String label) {
        super(label);
    }

    public final void execute() {
        if (VFCultivation.ready()) {
            new VFSelect(true).run();
            return;
        }
        int[][] lines = VFWorld.warehouse;
        int[] ids = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            ids[i] = lines[i][0];
        }
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().sellItems(ids);
    }
}
