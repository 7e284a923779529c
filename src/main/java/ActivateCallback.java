// Capture activate/start trigger
final class ActivateCallback implements Callback {

    private final PasswordSubmitCommand command;

    ActivateCallback(PasswordSubmitCommand command) {
        this.command = command;
    }

    /**
     * Sets the owning screen's loadingFlag before starting the extension; LoginScreen.submitLogin
     * clears it again once the login request has been sent.
     */
    public final void run() {
        PasswordSubmitCommand.screenOf(command).loadingFlag =
                true;
        MPExtension.getInstance().start(
                OverlayManager.appVersion,
                OverlayManager.appVersion);
    }
}
