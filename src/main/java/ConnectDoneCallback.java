// Connection ready callback
final class ConnectDoneCallback implements Callback {

    private final Callback next;

    ConnectDoneCallback(LoginScreen loginScreen,
            Callback afterConnect) {
        next = afterConnect;
    }

    public final void run() {

        // Removes the login label that startConnect pushed before the optional follow-up runs; a
        // null follow-up only removes the label.
        VFConnection.dismissConnecting(
                OverlayManager.getInstance(),
                LoadingScreen.getInstance().connectingLabel);

        if (next != null) {
            next.run();
        }
    }
}
