/**
 * "Mua" of the avatar shop's detail view: AvatarShopScreen.buyProduct asks to confirm the purchase
 * of the product under the cursor.
 */
final class BuyProductCommand extends Command2 {
    private final AvatarShopScreen screen;

    BuyProductCommand(AvatarShopScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        AvatarShopScreen.buyProduct(this.screen);
    }
}
