/*
 * A forgotten password: the registering phone number is asked, confirmed and kept in the
 * profile, and the recovery SMS goes to the SMS stand-in, which answers that it was not sent.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ForgotPasswordTest {
    @Test
    public void phoneNumberRecoveryGoesToSmsStandIn() throws Exception {
        Emulator.start("");
        LoginScreen login = Emulator.loginForm("nongdan", "");
        Emulator.press(-6);
        Emulator.choose("Quên mật khẩu");
        Emulator.awaitDialog("Số điện thoại");
        Emulator.type("0912345678");
        Emulator.press(-5);
        Emulator.awaitDialog("Số điện thoại này có phải là số dùng để đăng kí nick không?");
        Emulator.press(-5);
        Emulator.awaitDialog("Không gửi được tin nhắn.");
        assertEquals("0912345678", Profiles.lookup(login).phone);
    }
}
