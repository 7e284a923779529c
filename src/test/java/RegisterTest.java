/*
 * Registering from the login menu: the password must be typed the same twice, and a taken name is
 * refused (a new name is registered in RegisterActivationTest).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegisterTest {
    @Test
    public void registerChecksRetypeAndRefusesTakenName() throws Exception {
        Emulator.start("");
        Emulator.server.register("moinguoi", "matkhau");
        LoginScreen login = Emulator.registerForm("moinguoi", "abc123");
        assertEquals(2, login.state);
        Emulator.type("abc999");
        Emulator.press(-5);
        Emulator.awaitDialog("Hai mật khẩu không trùng nhau.");
        Emulator.press(-7);

        Emulator.press(-5);
        Emulator.awaitDialog("Nhập lại mật khẩu");
        Emulator.type("abc123");
        Emulator.press(-5);
        Emulator.awaitDialog("Tên này đã được sử dụng. Xin chọn tên khác.");
    }
}
