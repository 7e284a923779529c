/**
 * The barn shop's redraw hook, run when the shop is shown and when a tab is chosen: back to the
 * grid, filled with the chosen tab's goods.
 */
final class ResetAndRedrawAction implements Callback {
    private final BarnShopScreen screen;

    ResetAndRedrawAction(BarnShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        BarnShopScreen.resetScreen(this.screen);
        this.screen.loadProducts(this.screen.selectedTab);
    }
}
