/*
 * "Tạo thức ăn" of the warehouse sell menu: opens the barn's feed crafting for the crop chosen in
 * the warehouse, whose id the menu passes in. A crop that makes no feed gives craft id -1, which
 * VFBarnCraft.open ignores.
 */
final class MakeFoodCommand extends Command2 {
    private final int cropId;

    MakeFoodCommand(WarehouseSellAction owner, String label, int cropId) {
        super(label);
        this.cropId = cropId;
    }

    public final void execute() {
        int craftId = -1;
        for (int i = 0; i < VFBarnRules.CRAFT_CROPS.length; i++) {
            if (VFBarnRules.CRAFT_CROPS[i] == cropId) {
                craftId = VFBarnRules.CRAFT[i];
            }
        }
        VFBarnCraft.open(craftId);
    }
}
