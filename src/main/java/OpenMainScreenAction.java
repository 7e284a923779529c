/**
 * Shows the farm view or the farm scene, depending on the current state.
 */
final class OpenMainScreenAction extends Command2 {
    OpenMainScreenAction(FriendsScreen owner, String label) {
        super(label);
    }

    @Override
    public final void execute() {
        // State 10 shows FarmView; every other state, including 11 and 16, shows FarmScene.
        if (EventDispatcher.currentState == 10) {
            OverlayManager.getInstance().setScreen(FarmView.getInstance());
        } else {
            OverlayManager.getInstance().setScreen(FarmScene.getInstance());
        }
    }
}
