/**
 * Opens the default dialog, then requests a status one step up from the target's stage: stage 1
 * sends 2 and stage 2 sends 3; other stages send nothing.
 */
final class StatusUpAction implements Callback {
    private final InventoryScreen owner;

    StatusUpAction(InventoryScreen screen) { owner = screen;
    }

    public final void run() {
        OverlayManager.getInstance().showDefaultDialog();
        switch (InventoryScreen.getTarget(owner).stage) {
        case 1:
            RoomService.getInstance().setStatus((byte)2);
            break;
        case 2:
            RoomService.getInstance().setStatus((byte)3);
        }
    }
}
