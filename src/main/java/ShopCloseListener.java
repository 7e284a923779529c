/**
 * The avatar shop's close hook: an avatar list still awaited when the shop closes is no longer
 * wanted, so ConnectionHandler.showAvatarList drops it instead of opening the shop again.
 */
final class ShopCloseListener implements Callback {
    private final AvatarShopScreen screen;

    ShopCloseListener(AvatarShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.requestPending = false;
    }
}
