/**
 * "Thoát" with two uses. Built for an inventory screen, it shows the default dialog, asks the room
 * service to leave with argument 2, then closes that screen. Built for the main hub, it asks
 * "Bạn muốn thoát?" and, on yes, ends the application.
 */
final class ExitCommand extends Command2 implements Callback {
    private final InventoryScreen screen;

    ExitCommand(InventoryScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    ExitCommand(RacingMenuScreen hub, String label) {
        super(label);
        this.screen = null;
    }

    public final void execute() {
        if (this.screen == null) {
            OverlayManager.getInstance().showConfirmAt("Bạn muốn thoát?", this);
            return;
        }
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().leaveRoom((byte) 2);
        InventoryScreen.close(this.screen);
    }

    public final void run() {
        MainCanvas.getInstance().midlet.notifyDestroyed();
    }
}
