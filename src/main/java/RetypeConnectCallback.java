/**
 * Run once the socket is open after the retyped password matched: marks the screen busy with a
 * registration and starts the session, whose resume sends the registration.
 */
final class RetypeConnectCallback implements Callback {
    private final PasswordMatchCommand command;

    RetypeConnectCallback(PasswordMatchCommand command) {
        this.command = command;
    }

    public final void run() {
        PasswordMatchCommand.getScreen(command).busy = true;
        MPExtension.getInstance().start(OverlayManager.appVersion, OverlayManager.appVersion);
    }
}
