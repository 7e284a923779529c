/**
 * "Đóng" (right soft key) of the barn shop's detail view: back to the grid, whose cells are
 * placed again.
 */
final class ListRefreshCommand extends Command2 {
    private final BarnShopScreen screen;

    ListRefreshCommand(BarnShopScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        BarnShopScreen.resetScreen(this.screen);
        this.screen.refresh();
    }
}
