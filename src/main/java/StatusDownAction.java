/**
 * Opens the default dialog, then requests a status based on the target's stage: stage 0 sends 3
 * and stage 1 sends 1; any other stage sends nothing.
 */
final class StatusDownAction implements Callback {
    private final InventoryScreen owner;

    StatusDownAction(InventoryScreen screen) { owner = screen;
    }

    public final void run() {
        OverlayManager.getInstance().showDefaultDialog();
        switch (InventoryScreen.getTarget(owner).stage) {
        case 0:
            RoomService.getInstance().setStatus((byte)3);
            break;
        case 1:
            RoomService.getInstance().setStatus((byte)1);
        }
    }
}
