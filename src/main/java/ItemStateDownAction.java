/**
 * Opens the default dialog, then sets a level from the screen's stage: stage 0 sends 3 and
 * stage 1 sends 1; any other stage sends no level.
 */
final class ItemStateDownAction implements Callback {
    private final InventoryScreen owner;

    ItemStateDownAction(InventoryScreen screen) { owner = screen;
    }

    public final void run() {
        OverlayManager.getInstance().showDefaultDialog();
        switch (InventoryScreen.getTarget(owner).stage) {
        case 0:
            RoomService.getInstance().setLevel((byte)3);
            break;
        case 1:
            RoomService.getInstance().setLevel((byte)1);
        }
    }
}
