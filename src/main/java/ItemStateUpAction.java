/**
 * Opens the default dialog, then sets a level from the screen's stage: stage 1 sends 2 and
 * stage 2 sends 3; other stages send nothing.
 */
final class ItemStateUpAction implements Callback {
    private final InventoryScreen owner;

    ItemStateUpAction(InventoryScreen screen) { owner = screen;
    }

    public final void run() {
        OverlayManager.getInstance().showDefaultDialog();
        switch (InventoryScreen.getTarget(owner).stage) {
        case 1:
            RoomService.getInstance().setLevel((byte)2);
            break;
        case 2:
            RoomService.getInstance().setLevel((byte)3);
        }
    }
}
