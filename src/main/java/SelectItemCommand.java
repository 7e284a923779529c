/**
 * "Xem" of the barn shop's grid: opens the detail view of the item under the cursor, when the
 * grid has any.
 */
final class SelectItemCommand extends Command2 {
    private final BarnShopScreen screen;

    SelectItemCommand(BarnShopScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        Grid grid = BarnShopScreen.getGrid(this.screen);
        if (grid != null && !grid.items.isEmpty()) {
            BarnShopScreen.setProduct(this.screen, (BarnItem) grid.items.elementAt(grid.selectedIndex));
            BarnShopScreen.openDetail(this.screen);
        }
    }
}
