/**
 * Told by BetManager that an SMS the game asked for has been sent; closes the sending dialog and
 * says so.
 */
final class SmsSentListener implements Callback {
    private final ConnectionHandler handler;

    SmsSentListener(ConnectionHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        handler.showInfo("Đã gửi tin nhắn.");
    }
}
