/**
 * Callback that refreshes the inventory screen's target only when the screen's item list exists
 * and is not empty.
 */
final class ShopRefreshAction implements Callback {
    private final InventoryScreen owner;

    ShopRefreshAction(InventoryScreen screen) { owner = screen;
    }

    public final void run() {
        if (InventoryScreen.getItems(owner) != null && !InventoryScreen.getItems(owner).isEmpty()) {
            InventoryScreen.getTarget(owner).refresh();
        }
    }
}
