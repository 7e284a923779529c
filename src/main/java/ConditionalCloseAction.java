/**
 * The barn shop's close hook: a shop closed while showing an item's details is returned to its
 * grid, so its soft keys and numeric mode are the grid's again.
 */
final class ConditionalCloseAction implements Callback {
    private final BarnShopScreen screen;

    ConditionalCloseAction(BarnShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (this.screen.vfDetail() != 0) {
            BarnShopScreen.resetScreen(this.screen);
        }
    }
}
