/**
 * What the session reports to the game: connection failures, the login and registration results,
 * and the legacy messages the server pushes. ConnectionHandler implements it.
 */
import java.util.Vector;

public interface ConnectListener {
    void onConnectFailed();

    void onDisconnected();

    void onResume();

    void enterGame(ItemRecord record);

    void showMessage(String text);

    void showText(String text);

    void showDialog(String message);

    void onStateChanged(byte newState);

    void registerName(String name, boolean activated, String phone, String query);

    void handleChatMessage(ChatPacket packet);

    void showNoticeItem(NoticeItem item);

    void showAvatarList(Vector items);

    void showPurchaseSuccess();

    void showResultList(Vector items);

    void showResultText(int mid, String text);

    void sendSmsInvite(byte format, String content);

    void showViewPrompt(String text, String content);

    void showDownloadPrompt(String text, String content);
}
