import java.util.Vector;

/**
 * Yes-callback of the wardrobe's "Mua X với giá Y?" confirm: shows the default dialog, drops a
 * different piece only tried on, keeps the rest as no longer just tried on, and asks RoomService
 * for the outfit with the entry's piece as one set, which the server buys what is not owned of
 * and puts on.
 */
final class BuyConfirmAction implements Callback {
    private final BuyCommand command;
    private final ShopEntry entry;

    BuyConfirmAction(BuyCommand command, ShopEntry entry) {
        this.command = command;
        this.entry = entry;
    }

    public final void run() {
        OverlayManager.getInstance().showDefaultDialog();
        InventoryScreen owner = BuyCommand.getOwner(command);
        if (owner.pending != null && owner.pending.price != entry.item.count) {
            InventoryScreen.clearPending(owner);
        }
        owner.pending = null;
        Vector layers = InventoryScreen.getSelectedItems(owner);
        int[] set = new int[layers.size() + 1];
        for (int i = 0; i < layers.size(); i++) {
            set[i] = ((ProductInfo) layers.elementAt(i)).price;
        }
        set[layers.size()] = entry.item.count;
        RoomService.getInstance().sendOutfit(set);
    }
}
