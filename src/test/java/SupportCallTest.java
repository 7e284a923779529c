/*
 * "Gọi hỗ trợ" on the login menu asks the phone to dial the support number.
 */
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class SupportCallTest {
    @Test
    public void supportCallDialsNumber() throws Exception {
        Vector messages = new Vector();
        Message.addListener((level, title, text, thrown) -> messages.addElement(title + " " + text));
        Emulator.start("Support-Phone: 19001234\n");
        Emulator.loginForm("", "");
        Emulator.press(-6);
        Emulator.choose("Gọi hỗ trợ");
        Emulator.await("the call request", () -> messages.toString().indexOf("tel:19001234") >= 0);
        assertTrue(OverlayManager.getTopScreen() instanceof LoginScreen);
    }
}
