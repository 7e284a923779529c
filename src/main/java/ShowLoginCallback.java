/**
 * Hides the loading screen part at the list controller's current index.
 */
final class ShowLoginCallback implements Callback {

    ShowLoginCallback(LoginScreen loginScreen) {
    }

    public final void run() {
        LoadingScreen.getInstance().setPartVisible(
                ListController.getInstance().index,
                false);
    }
}
