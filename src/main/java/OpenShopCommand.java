/**
 * Command that switches the overlay to the FarmView singleton when EventDispatcher.currentState is
 * 10, and to the FarmScene singleton otherwise.
 */
final class OpenShopCommand extends Command2 {

    OpenShopCommand(MainMenu mainMenu, String label) {
        super(label);
    }

    public final void execute() {
        if (EventDispatcher.currentState == 10) {
            OverlayManager.getInstance().setScreen(FarmView.getInstance());
        } else {
            OverlayManager.getInstance().setScreen(FarmScene.getInstance());
        }
    }
}
