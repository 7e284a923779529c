/**
 * Row of the wardrobe's shop tab (InventoryScreen tab 1): the piece of clothing on sale, a
 * FarmStats record with count = piece id, name, price = cost in coins and gender = the gender the
 * piece is made for (-1 for both).
 */
final class ShopEntry {
    public final FarmStats item;

    ShopEntry(FarmStats item) {
        this.item = item;
    }
}
