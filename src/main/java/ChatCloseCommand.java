/**
 * Chat-menu row "Đóng": leaves the chat for the farm view or the farm scene, depending on the
 * current state, as the friends screen's close key does.
 */
final class ChatCloseCommand extends Command2 {
    ChatCloseCommand(FarmerPair owner, String label) {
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
