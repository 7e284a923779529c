/*
 * Notices the server pushes: a prompt's "Xem" opens its link on the phone, a prompt's "Tải game"
 * asks the phone to fetch the game from its link.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsNoticeTest {
    @Test
    public void noticeLinksAreFollowed() throws Exception {
        SettingsSupport.farm();
        Emulator.server.post(2, "Hội chợ nông sản đã mở", "http://game.example/tin/hoi-cho");
        Emulator.awaitDialog("Hội chợ nông sản đã mở");
        Emulator.press(-5);
        Emulator.await("the link to view", () -> asked("http://game.example/tin/hoi-cho"));
        SettingsSupport.close();
        Emulator.server.post(3, "Đã có phiên bản mới", "http://game.example/nongtrai.jad");
        Emulator.awaitDialog("Đã có phiên bản mới");
        Emulator.press(-5);
        Emulator.await("the game's link", () -> asked("http://game.example/nongtrai.jad"));
        assertTrue(OverlayManager.getTopScreen() instanceof FarmView);
    }

    /** Whether the game asked the phone to open this link. */
    private static boolean asked(String link) {
        return SettingsSupport.messages.toString().indexOf(link) >= 0;
    }
}
