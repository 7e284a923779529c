/**
 * Tries on the selected shop entry by equipping it on the inventory screen and redrawing it,
 * unless the gender check refuses it.
 */
final class WearCommand extends Command2 {

    private final InventoryScreen owner;

    WearCommand(final InventoryScreen owner, final String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        ShopEntry entry;
        if (InventoryScreen.getItems(owner) == null || InventoryScreen.getItems(owner).isEmpty()) {
            return;
        }
        entry = (ShopEntry) InventoryScreen.getMenu(owner).getSelected();
        // An item passes when its gender field equals the player's playerGender or is -1; any other
        // value shows the refusal message and equips nothing.
        if (entry.item.gender != owner.playerGender && entry.item.gender != -1) {
            OverlayManager.getInstance().showMessage("Bạn không thể thử đồ của người khác giới.");
            return;
        }
        InventoryScreen.equip(owner, entry.item);
        owner.refresh();
        return;
    }
}
