/*
 * Registering from the login menu: the password must be typed the same twice, a new name is
 * registered on the server and the login form comes back filled in, and a taken name is refused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegisterTest {
    @Test
    public void registerChecksRetypeAndRefusesTakenName() throws Exception {
        Emulator.start("");
        LoginScreen login = Emulator.loginForm("", "");
        Emulator.press(-6);
        Emulator.choose("Đăng kí");
        assertEquals(2, login.state);
        // The fields slide in again and take no keys meanwhile.
        Thread.sleep(400);
        Emulator.type("moinguoi");
        Emulator.press(-2);
        Emulator.type("abc123");
        Emulator.press(-5);
        Emulator.awaitDialog("Nhập lại mật khẩu");
        Emulator.type("abc999");
        Emulator.press(-5);
        Emulator.awaitDialog("Hai mật khẩu không trùng nhau.");
        Emulator.press(-7);

        Emulator.press(-5);
        Emulator.awaitDialog("Nhập lại mật khẩu");
        Emulator.type("abc123");
        Emulator.press(-5);
        Emulator.await("the login form", () -> login.state == 1);
        assertTrue(Emulator.server.checkPassword("moinguoi", "abc123"));
        assertEquals("moinguoi", login.nameField.getText());

        Emulator.press(-6);
        Emulator.choose("Đăng kí");
        Emulator.press(-5);
        Emulator.awaitDialog("Nhập lại mật khẩu");
        Emulator.type("abc123");
        Emulator.press(-5);
        Emulator.awaitDialog("Tên này đã được sử dụng. Xin chọn tên khác.");
    }
}
