/**
 * Returns to FarmView when the dispatcher state is 10, and to FarmScene otherwise; the guide
 * screen argument is not used.
 */
final class ShowMainMenuAction extends Command2 {

    ShowMainMenuAction(GuideScreen guideScreen, String label) {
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
