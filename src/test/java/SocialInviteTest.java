/*
 * Inviting by nick: "Kết bạn với" sends the typed nick a neighbour request, which reaches them at
 * once as a request in their inbox.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SocialInviteTest {
    @Test
    public void inviteNeighbourByNick() throws Exception {
        Emulator.start("");
        SocialSupport.Client hoa = new SocialSupport.Client("hoaxinh");
        FarmPlay.open("nongdan");
        SocialSupport.friendMenu("Kết bạn với");
        SocialSupport.answer("Nhập nick của người bạn muốn mời làm hàng xóm", "hoaxinh");
        Emulator.awaitDialog("Đã gửi lời mời làm hàng xóm tới hoaxinh.");
        assertEquals("nongdan", SocialSupport.entry(hoa, 4));
    }
}
