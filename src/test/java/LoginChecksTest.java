/*
 * The login form's checks: an empty name and an empty password get the game's own messages, and a
 * wrong password gets the server's refusal.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginChecksTest {
    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        Emulator.loginForm("", "");
        Emulator.press(-5);
        Emulator.awaitDialog("Chưa nhập tên!");
        Emulator.press(-7);

        Emulator.press(-1);
        Emulator.type("nongdan");
        Emulator.press(-5);
        Emulator.awaitDialog("Chưa nhập mật khẩu!");
        Emulator.press(-7);

        Emulator.press(-2);
        Emulator.type("saimatkhau");
        Emulator.press(-5);
        Emulator.awaitDialog("Sai tên đăng nhập hoặc mật khẩu.");
        assertTrue(OverlayManager.getTopScreen() instanceof LoginScreen);
    }
}
