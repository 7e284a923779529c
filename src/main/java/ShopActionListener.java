/**
 * The avatar shop's reset hook, run each time the shop is shown: the shop opens on its product
 * grid with the grid's soft keys.
 */
final class ShopActionListener implements Callback {
    private final AvatarShopScreen screen;

    ShopActionListener(AvatarShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.handleBack();
    }
}
