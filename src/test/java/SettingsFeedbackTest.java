/*
 * "Góp ý" in the settings menu: the comment typed reaches the server, which thanks the player for
 * it with a notice quoting its length.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsFeedbackTest {
    @Test
    public void feedbackIsThanked() throws Exception {
        SettingsSupport.farm();
        SettingsSupport.settings("Góp ý");
        Emulator.awaitDialog("Góp ý");
        Emulator.type("rau ngon qua");
        Emulator.press(-5);
        Emulator.awaitDialog("Cảm ơn bạn!");
        assertEquals("Đã nhận góp ý thứ 1 của bạn (12 ký tự).", SettingsSupport.text());
    }
}
