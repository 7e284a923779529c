import java.util.Vector;

/**
 * "Lưu" of the wardrobe: sends the outfit on the avatar, leaving out a piece only tried on, as the
 * set the player wears, then saves the room under the current friend's id and shows the default
 * dialog.
 */
final class SaveCommand extends Command2 {
    private final InventoryScreen screen;

    SaveCommand(InventoryScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        Vector layers = InventoryScreen.getSelectedItems(screen);
        int[] ids = new int[layers.size() - (layers.contains(screen.pending) ? 1 : 0)];
        int n = 0;
        for (int i = 0; i < layers.size(); i++) {
            if (layers.elementAt(i) != screen.pending) {
                ids[n++] = ((ProductInfo) layers.elementAt(i)).price;
            }
        }
        RoomService.getInstance().sendOutfit(ids);
        RoomService.getInstance().saveRoom(EventDispatcher.currentPlayer.count);
        OverlayManager.getInstance().showDefaultDialog();
    }
}
