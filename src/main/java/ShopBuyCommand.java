/**
 * "Mua" of the barn shop's detail view. Like the avatar shop's buyProduct it asks to confirm when
 * the player's coins cover the price and shows "Bạn không đủ tiền" otherwise. The confirmed
 * purchase (run) is the barn action VFBarn.action sends with the shop price: an animal (tab 0) is
 * op 32 (species), feed (tab 1) op 33 (item id, quantity); the shop then goes back to its grid.
 */
final class ShopBuyCommand extends Command2 implements Callback {
    private final BarnShopScreen screen;
    private BarnItem item;
    private int quantity;

    ShopBuyCommand(BarnShopScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        vfLegacyBuy();
    }

    public final void vfLegacyBuy() {
        this.item = BarnShopScreen.getProduct(this.screen);
        this.quantity = this.screen.selectedTab == 1 ? this.screen.quantityField.getValue() : 1;
        if (EventDispatcher.currentPlayer.price >= (long) this.item.price * this.quantity) {
            OverlayManager.getInstance().showConfirmAt("Mua " + this.item.name + "?", this);
        } else {
            OverlayManager.getInstance().showMessage("Bạn không đủ tiền");
        }
    }

    public final void run() {
        if (this.screen.selectedTab == 1) {
            VFBarn.action(33, 0, this.item.id, this.quantity, false);
        } else {
            VFBarn.action(32, 0, this.item.species, 1, false);
        }
        BarnShopScreen.resetScreen(this.screen);
    }
}
