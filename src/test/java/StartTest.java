/*
 * The game starts in MicroEmulator: the title screen comes up, and a key opens the login form,
 * where a name can be typed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void keyOnTitleOpensLoginForm() throws Exception {
        Emulator.start("");
        LoginScreen login = (LoginScreen) OverlayManager.getTopScreen();
        assertEquals(0, login.state);
        Emulator.loginForm("nongdan", "");
        assertEquals(1, login.state);
        assertTrue(login.editing);
        assertEquals("nongdan", login.nameField.getText());
    }
}
