/**
 * What the session reports to the game: connection failures, the login and registration results,
 * and the legacy messages the server pushes. ConnectionHandler implements it.
 */
public interface ConnectListener {
    void onConnectFailed();

    void onDisconnected();

    void onResume();

    void enterGame(ItemRecord record);

    void showMessage(String text);

    void showText(String text);

    void onStateChanged(byte newState);

    void registerName(String name, boolean activated, String phone, String query);
}
