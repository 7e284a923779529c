/**
 * The barn shop's reset hook, run each time the shop is shown: it opens on its grid.
 */
final class ResetAction implements Callback {
    private final BarnShopScreen screen;

    ResetAction(BarnShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        BarnShopScreen.resetScreen(this.screen);
    }
}
