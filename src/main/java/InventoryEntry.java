/**
 * Row of the wardrobe's own tab (InventoryScreen tab 2): a piece of clothing the player owns, a
 * FarmStats record laid out as in ShopEntry.
 */
final class InventoryEntry {
    public final FarmStats item;

    InventoryEntry(FarmStats item) {
        this.item = item;
    }
}
