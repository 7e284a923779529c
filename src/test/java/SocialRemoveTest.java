/*
 * Removing a friend: "Xóa bạn" in the friends-screen menu drops the selected neighbour on both
 * sides, and the list shown is the new one.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SocialRemoveTest {
    @Test
    public void removeFriend() throws Exception {
        Emulator.start("");
        SocialSupport.Client me = new SocialSupport.Client("nongdan");
        SocialSupport.Client hoa = new SocialSupport.Client("hoaxinh");
        SocialSupport.Client lan = new SocialSupport.Client("lanxinh");
        SocialSupport.neighbours(hoa, me);
        SocialSupport.neighbours(lan, me);
        me.close();
        SocialSupport.open("nongdan");
        SocialSupport.friendMenu("Bạn của tôi");
        SocialSupport.awaitList(1, "hoaxinh", "lanxinh");
        SocialSupport.listMenu("lanxinh", "Xóa bạn");
        Emulator.awaitDialog("Đã xóa lanxinh khỏi danh sách hàng xóm.");
        SocialSupport.awaitList(1, "hoaxinh");
        assertEquals("Người này không phải hàng xóm của bạn.", lan.act(4, EventDispatcher.currentFriend.count));
    }
}
