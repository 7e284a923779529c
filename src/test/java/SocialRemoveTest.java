/*
 * Removing a friend: "Xóa bạn" in the friends-screen menu drops the selected neighbour on both
 * sides, and the list shown is the new one.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SocialRemoveTest {
    @Test
    public void removeFriend() throws Exception {
        SocialSupport.Client[] friends = SocialSupport.startWithNeighbours("hoaxinh", "lanxinh");
        SocialSupport.Client lan = friends[1];
        SocialSupport.friendMenu("Bạn của tôi");
        SocialSupport.awaitList(1, "hoaxinh", "lanxinh");
        SocialSupport.listMenu("lanxinh", "Xóa bạn");
        Emulator.awaitDialog("Đã xóa lanxinh khỏi danh sách hàng xóm.");
        SocialSupport.awaitList(1, "hoaxinh");
        assertEquals("Người này không phải hàng xóm của bạn.", lan.act(4, EventDispatcher.currentPlayer.count));
    }
}
