/**
 * Equips the item in the inventory screen's current cell. With no items it does nothing. An item
 * made for a gender other than the player's, with gender -1 counting as allowed, only shows a
 * message; otherwise the item is equipped and the list refreshed.
 */
final class EquipButton extends Command2 {
    private final InventoryScreen screen;

    EquipButton(InventoryScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        if (InventoryScreen.getItems(this.screen) == null || InventoryScreen.getItems(this.screen).isEmpty()) {
            return;
        }
        InventoryEntry entry = (InventoryEntry) InventoryScreen.getCell(this.screen).getSelected();
        if (entry.item.gender != this.screen.playerGender && entry.item.gender != -1) {
            OverlayManager.getInstance().showMessage("B\u1ea1n kh\u00f4ng th\u1ec3 m\u1eb7c \u0111\u1ed3 c\u1ee7a ng\u01b0\u1eddi kh\u00e1c gi\u1edbi.");
            return;
        }
        InventoryScreen.equip(this.screen, entry.item);
        // The list is refreshed after equipping so it reflects the change.
        this.screen.refresh();
    }
}
