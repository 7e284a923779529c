/*
 * "Bật/tắt chat" in the settings menu asks first, then turns chat off, and on again the next time.
 */
import org.junit.Test;

public class SettingsChatTest {
    @Test
    public void chatTurnsOffAndOn() throws Exception {
        SettingsSupport.farm();
        SettingsSupport.settings("Bật/tắt chat");
        Emulator.awaitDialog("Bạn muốn tắt chat?");
        Emulator.press(-5);
        Emulator.await("chat off", () -> !EventDispatcher.chatEnabled);
        SettingsSupport.settings("Bật/tắt chat");
        Emulator.awaitDialog("Bạn muốn bật chat?");
        Emulator.press(-5);
        Emulator.await("chat on", () -> EventDispatcher.chatEnabled);
    }
}
