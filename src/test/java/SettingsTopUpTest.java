/*
 * "Nạp xu" in the settings menu: each top-up by SMS is answered unpaid (no coins), and a fourth
 * try within five minutes is refused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTopUpTest {
    private static final String UNPAID =
            "Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.";

    @Test
    public void topUpUnpaidAtMostThreeInFiveMinutes() throws Exception {
        SettingsSupport.farm();
        long coins = VFWorld.coins;
        SettingsSupport.settings("Nạp xu");
        for (int i = 0; i < 3; i++) {
            Emulator.awaitDialog("Nạp xu");
            Emulator.press(-5);
            Emulator.awaitDialog(UNPAID);
            assertTrue(OverlayManager.getTopScreen() instanceof MainMenu);
            SettingsSupport.close();
            Emulator.press(-5);
        }
        Emulator.awaitDialog("Bạn chỉ nạp được 3 lần trong 5 phút.");
        assertEquals(coins, VFWorld.coins);
    }
}
