/*
 * "Nhập code nhận xu" in the settings menu: a code on the server's list gives its coins once; the
 * same code again (in any case) and a code not on the list are refused, and an empty code is not
 * sent.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsGiftCodeTest {
    @Test
    public void codeRedeemedOnce() throws Exception {
        SettingsSupport.farm();
        long coins = VFWorld.coins;
        redeem("tanthu");
        Emulator.awaitDialog("Nhận code thành công!");
        assertEquals("+2.000 xu Đã cộng xu của code TANTHU vào tài khoản.", SettingsSupport.text());
        Emulator.await("the new coins", () -> VFWorld.coins == coins + 2000);
        SettingsSupport.close();
        redeem("TanThu");
        Emulator.awaitDialog("Nhập code");
        assertEquals("Bạn đã dùng code này rồi.", SettingsSupport.text());
        SettingsSupport.close();
        redeem("khong-co");
        Emulator.awaitDialog("Nhập code");
        assertEquals("Code không hợp lệ.", SettingsSupport.text());
        SettingsSupport.close();
        redeem("");
        Emulator.awaitDialog("Hãy nhập code.");
        assertEquals(coins + 2000, VFWorld.coins);
    }

    private static void redeem(String code) throws Exception {
        SettingsSupport.settings("Nhập code nhận xu");
        Emulator.awaitDialog("Nhập code nhận xu");
        Emulator.type(code);
        Emulator.press(-5);
    }
}
