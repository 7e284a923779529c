/**
 * Command that closes the product dialog, returns to MainMenu's main screen, then places a bet
 * through BetManager with the pack and the price and fee picker values. The picker values are read
 * when the command runs, not when it is built.
 */
final class BuyCommand extends Command2 {

    private final Dialog product;
    private final TopUpPack pack;
    private final NumberPickerDialog price;
    private final NumberPickerDialog fee;

    BuyCommand(MainMenu owner, String label, Dialog product, TopUpPack pack, NumberPickerDialog price, NumberPickerDialog fee) {
        super(label);
        this.product = product;
        this.pack = pack;
        this.price = price;
        this.fee = fee;
    }

    public final void run() {
        OverlayManager.getInstance().removeDialog(product);
        OverlayManager.getInstance().setScreen(MainMenu.mainScreen);
        BetManager.getInstance().placeBet(pack, price.getValue(), fee.getValue());
    }
}
