/*
 * Neighbour requests: one sent while the player was away and one sent while they play both wait on
 * the inbox's request tab, and their senders lead "Bạn đề nghị". "Xem t.tin" shows the sender's
 * info page, whose "Đóng" goes back to the inbox, and the inbox's "Đóng" to the farm. "Có" makes
 * the sender a neighbour, and the sender is told; "Không" only drops the request from the inbox,
 * and the sender's other messages stay.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SocialAnswerTest {
    @Test
    public void answerRequestsAndSeeSuggestedFriends() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        SocialSupport.Client lan = new SocialSupport.Client("lanxinh");
        new SocialSupport.Client("tuanbeo").close();
        lan.act(2, "nongdan");
        lan.act(6, 1, "chào bạn");
        FarmPlay.open("nongdan");
        SocialSupport.Client hoa = new SocialSupport.Client("hoaxinh");
        hoa.act(1, EventDispatcher.currentPlayer.count);
        Emulator.await("both requests", () -> ListController.getInstance().lists[3].size() == 2);
        SocialSupport.friendMenu("Bạn đề nghị");
        SocialSupport.awaitList(4, "lanxinh", "hoaxinh", "tuanbeo");
        Emulator.press(-7);
        SocialSupport.messageMenu("Tin nhắn");
        Emulator.await("the inbox", () -> OverlayManager.isTopScreen(ListController.getInstance()));
        for (int i = 0; i < 3; i++)
            Emulator.press(-4);
        Emulator.press(-5);
        Emulator.awaitDialog("lanxinh muốn trở thành hàng xóm của bạn, bạn có đồng ý không?");
        Emulator.press(-5);
        Emulator.await("lanxinh's info", () -> OverlayManager.isTopScreen(ResultScreen.getInstance()));
        Emulator.press(-7);
        Emulator.await("the request answered", () -> Emulator.dialog() == null);
        assertEquals(1, ListController.getInstance().lists[1].size());
        Emulator.press(-7);
        Emulator.await("the inbox again", () -> OverlayManager.isTopScreen(ListController.getInstance()));
        Emulator.press(-7);
        Emulator.await("the farm", () -> OverlayManager.getTopScreen() instanceof FarmView);

        SocialSupport.messageMenu("Tin nhắn");
        Emulator.await("the inbox", () -> OverlayManager.isTopScreen(ListController.getInstance()));
        for (int i = 0; i < 3; i++)
            Emulator.press(-4);
        Emulator.press(-5);
        Emulator.awaitDialog("hoaxinh muốn trở thành hàng xóm của bạn, bạn có đồng ý không?");
        Emulator.press(-6);
        Emulator.awaitDialog("Bạn và hoaxinh đã là hàng xóm.");
        assertEquals(0, ListController.getInstance().lists[3].size());
        assertEquals("nongdan", SocialSupport.entry(hoa, 3));
    }
}
