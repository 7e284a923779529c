/**
 * Callback that refreshes its screen's list, and only when the screen's item collection is neither
 * null nor empty; otherwise it does nothing.
 */
final class ConditionalAction implements Callback {
    private final InventoryScreen screen;

    ConditionalAction(InventoryScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (InventoryScreen.getItems(this.screen) != null && !InventoryScreen.getItems(this.screen).isEmpty()) {
            InventoryScreen.getList(this.screen).refresh();
        }
    }
}
