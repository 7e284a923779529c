/**
 * Callback that shows the loading label, sends the current friend's id through sendVisitFarm, then
 * resets the item registry's flags.
 */
final class SwitchScreenAction implements Callback {
    SwitchScreenAction(FriendsScreen owner) {
    }

    public final void run() {
        OverlayManager.getInstance().setScreen(LoadingScreen.getInstance().loadingLabel);
        MessageSender.getInstance().sendVisitFarm(EventDispatcher.currentPlayer.count);
        ItemRegistry.getInstance().resetFlags();
    }
}
