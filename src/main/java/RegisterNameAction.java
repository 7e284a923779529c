/**
 * Finishes an accepted registration: the new name and password are remembered, the login screen
 * returns to its login form filled with them, and when the server asked for an activation SMS
 * (a phone number and its text) that SMS is sent.
 */
final class RegisterNameAction implements Callback {
    private final ConnectionHandler handler;
    private final String phone;
    private final String query;
    private final String name;
    private final LoginScreen loginScreen;

    RegisterNameAction(ConnectionHandler handler, String phone, String query, String name, LoginScreen loginScreen) {
        this.handler = handler;
        this.phone = phone;
        this.query = query;
        this.name = name;
        this.loginScreen = loginScreen;
    }

    public final void run() {
        RecordStorage.writeString("laslLoginName", name);
        RecordStorage.writeString("laslLoginPass", loginScreen.passField.getText().trim());
        loginScreen.enterLoginMode(false);
        if (phone.length() > 0) {
            handler.sendSmsMessage((byte) 1, query, phone);
        }
    }
}
