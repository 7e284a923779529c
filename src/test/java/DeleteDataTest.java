/*
 * "Xóa dữ liệu" on the login menu deletes the saved login and empties the form filled from it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DeleteDataTest {
    @Test
    public void deleteDataForgetsSavedLogin() throws Exception {
        Emulator.start("");
        RecordStorage.writeString("laslLoginName", "nongdan");
        LoginScreen login = Emulator.loginForm("", "");
        assertEquals("nongdan", login.nameField.getText());
        Emulator.press(-6);
        Emulator.choose("Xóa dữ liệu");
        assertEquals("", login.nameField.getText());
        assertNull(RecordStorage.readString("laslLoginName"));
    }
}
