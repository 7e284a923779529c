/**
 * Told by BetManager that an SMS the game asked for could not be sent; closes the sending dialog
 * and says so.
 */
final class SmsFailListener implements Callback {
    private final ConnectionHandler handler;

    SmsFailListener(ConnectionHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        handler.showInfo("Không gửi được tin nhắn.");
    }
}
