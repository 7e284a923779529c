/**
 * Command that shows the warehouse screen's message, marks that screen done, and then asks
 * RoomService to reload.
 */
final class ShowInfoAction extends Command2 {
    ShowInfoAction(FarmScene scene, String label) { super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showMessage(WarehouseScreen.getInstance().getMessage());
        WarehouseScreen.getInstance().done = true;
        RoomService.getInstance().reload();
    }
}
