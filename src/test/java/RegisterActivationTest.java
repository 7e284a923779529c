/*
 * Activating a new account: a registration the server accepts asks for its activation SMS, which
 * the SMS stand-in does not send; the login form comes back filled in and the new account logs in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegisterActivationTest {
    @Test
    public void activationSmsNotSentThenLogin() throws Exception {
        Emulator.start("");
        LoginScreen login = Emulator.registerForm("moinguoi", "abc123");
        Emulator.type("abc123");
        Emulator.press(-5);
        Emulator.awaitDialog("Không gửi được tin nhắn.");
        assertEquals(1, login.state);
        assertEquals("moinguoi", login.nameField.getText());
        assertTrue(Emulator.server.checkPassword("moinguoi", "abc123"));
        Emulator.press(-7);
        Emulator.press(-5);
        Emulator.await("the main menu", () -> OverlayManager.getTopScreen() instanceof RacingMenuScreen);
    }
}
