/**
 * Buy command with two uses. Built from a top-up pack, it closes the top-up dialog, returns to
 * MainMenu's main screen, then places a bet through BetManager with the pack and the price and fee
 * picker values, which are read when the command runs. Built from an InventoryScreen, it asks the
 * player to confirm buying the selected shop entry, showing its name and formatted cost, and
 * leaves the purchase to a BuyConfirmAction built from this command and that entry.
 */
final class BuyCommand extends Command2 {

    private final InventoryScreen owner;
    private final Dialog dialog;
    private final TopUpPack pack;
    private final NumberPickerDialog pricePicker;
    private final NumberPickerDialog feePicker;

    BuyCommand(MainMenu owner, String label, Dialog dialog, TopUpPack pack, NumberPickerDialog pricePicker, NumberPickerDialog feePicker) {
        super(label);
        this.owner = null;
        this.dialog = dialog;
        this.pack = pack;
        this.pricePicker = pricePicker;
        this.feePicker = feePicker;
    }

    BuyCommand(final InventoryScreen owner, final String text) {
        super(text);
        this.owner = owner;
        this.dialog = null;
        this.pack = null;
        this.pricePicker = null;
        this.feePicker = null;
    }

    public final void execute() {
        if (owner == null) {
            OverlayManager.getInstance().removeDialog(dialog);
            OverlayManager.getInstance().setScreen(MainMenu.lastOpened);
            BetManager.getInstance().placeBet(pack, pricePicker.getValue(), feePicker.getValue());
            return;
        }
        ShopEntry entry;
        // With no list or an empty one there is nothing selected to buy, so no dialog appears.
        if (InventoryScreen.getItems(owner) == null || InventoryScreen.getItems(owner).isEmpty()) {
            return;
        }
        entry = (ShopEntry) InventoryScreen.getMenu(owner).getSelected();
        OverlayManager.getInstance().showConfirmAt(new StringBuffer().append("Mua ").append(entry.item.name).append(" với giá ").append(VFMoney.format(entry.item.price)).append("?").toString(), new BuyConfirmAction(this, entry));
    }

    /**
     * Static accessor for the owning inventory screen.
     */
    static final InventoryScreen getOwner(final BuyCommand cmd) {
        return cmd.owner;
    }
}
