/*
 * Changing the password from the settings menu: the server takes the new password and its answer
 * is shown.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChangePasswordTest {
    @Test
    public void settingsChangePassword() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        Emulator.login("nongdan", "matkhau");
        // Select on the main menu's first entry opens the player's own farm.
        Emulator.press(-5);
        Emulator.await("the own farm", () -> OverlayManager.getTopScreen() instanceof FarmView);
        // The left soft key opens the farm menu.
        Emulator.press(-6);
        Emulator.choose("Cài đặt");
        Emulator.choose("Đổi m.khẩu");
        Emulator.awaitDialog("Đổi m.khẩu");
        // The old password goes first; the down key moves to the next field, and the new one is
        // typed twice.
        Emulator.type("matkhau");
        Emulator.press(-2);
        Emulator.type("moi12345");
        Emulator.press(-2);
        Emulator.type("moi12345");
        Emulator.press(-5);
        Emulator.awaitDialog("Đã đổi mật khẩu.");
        // The server's stored password is checked, not only the dialog.
        assertTrue(Emulator.server.checkPassword("nongdan", "moi12345"));
    }
}
