/**
 * Asks the player to confirm buying the selected shop entry, showing its name and formatted cost.
 * The purchase itself is left to a BuyConfirmAction built from this command and that entry.
 */
final class BuyCommand extends Command2 {

    private final InventoryScreen owner;

    BuyCommand(final InventoryScreen owner, final String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        ShopEntry entry;
        // With no list or an empty one there is nothing selected to buy, so no dialog appears.
        if (InventoryScreen.getItems(owner) == null || InventoryScreen.getItems(owner).isEmpty()) {
            return;
        }
        entry = (ShopEntry) InventoryScreen.getMenu(owner).getSelected();
        OverlayManager.getInstance().showConfirm(new StringBuffer().append("Mua ").append(entry.item.displayName).append(" với giá ").append(MathUtil.formatMoney(entry.item.cost)).append("?").toString(), new BuyConfirmAction(this, entry));
    }

    /**
     * Static accessor for the owning inventory screen.
     */
    static final InventoryScreen getOwner(final BuyCommand cmd) {
        return cmd.owner;
    }
}
