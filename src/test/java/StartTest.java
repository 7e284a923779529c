/*
 * The game starts in MicroEmulator: the title screen comes up, and a key opens the login form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void keyOnTitleOpensLoginForm() throws Exception {
        Emulator.start("");
        Emulator.await("the title screen", () -> OverlayManager.getTopScreen() instanceof LoginScreen);
        LoginScreen login = (LoginScreen) OverlayManager.getTopScreen();
        assertEquals(0, login.state);
        Emulator.press('5');
        assertEquals(1, login.state);
        assertTrue(login.editing);
        // The fields slide in over three ticks and take no keys meanwhile.
        Thread.sleep(500);
        Emulator.press('a');
        assertEquals("a", login.nameField.getText());
    }
}
