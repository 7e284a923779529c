/*
 * A neighbour request from the list of players found ("Bạn đề nghị", "Tìm người chơi"): "Kết bạn"
 * asks first; "Thôi" sends nothing, "Có" sends the request, which reaches the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SocialRequestTest {
    @Test
    public void requestFromFoundPlayers() throws Exception {
        Emulator.start("");
        SocialSupport.Client hoa = new SocialSupport.Client("hoaxinh");
        FarmPlay.open("nongdan");
        SocialSupport.friendMenu("Bạn đề nghị");
        SocialSupport.awaitList(4, "hoaxinh");
        Emulator.press(-5);
        Emulator.awaitDialog("Bạn muốn trở thành hàng xóm của hoaxinh?");
        Emulator.press(-7);
        Thread.sleep(500);
        assertNull(Emulator.dialog());
        Emulator.press(-5);
        Emulator.awaitDialog("Bạn muốn trở thành hàng xóm của hoaxinh?");
        Emulator.press(-5);
        Emulator.awaitDialog("Đã gửi lời mời làm hàng xóm tới hoaxinh.");
        assertEquals("nongdan", SocialSupport.entry(hoa, 4));
    }
}
