/*
 * The inbox: messages kept while the player was away come five a page, each on its tab; moving
 * down past the last one asks for the next page, where a coin gift is taken (credited and shown),
 * and past the last page nothing more comes. "Xóa" empties the tab on show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SocialInboxTest {
    @Test
    public void readInboxPagesDeleteAndTakeCoinGift() throws Exception {
        Emulator.start("");
        // The first account gets the id 1.
        Emulator.server.register("nongdan", "matkhau");
        SocialSupport.Client hoa = new SocialSupport.Client("hoaxinh");
        for (int i = 1; i <= 6; i++)
            hoa.act(6, 1, "tin " + i);
        new SocialSupport.Client("lanxinh").act(2, "nongdan");
        Emulator.server.giftCoins("nongdan", 100);
        FarmPlay.open("nongdan");
        SocialSupport.messageMenu("Tin nhắn");
        ListController inbox = ListController.getInstance();
        Emulator.await("the inbox", () -> OverlayManager.isTopScreen(inbox) && inbox.lists[1].size() == 5);
        assertTrue(inbox.pager.empty);
        Emulator.press(-4);
        for (int i = 0; i < 5; i++)
            Emulator.press(-2);
        Emulator.awaitDialog("Hệ thống tặng bạn 100 xu.");
        Emulator.await("the coins", () -> VFWorld.coins == 5100);
        Emulator.press(-7);
        assertEquals(6, inbox.lists[1].size());
        assertEquals(1, inbox.lists[3].size());
        assertEquals(4, inbox.grid.selectedIndex);
        for (int i = 0; i < 3; i++)
            Emulator.press(-2);
        Thread.sleep(500);
        assertEquals(6, inbox.lists[1].size());
        assertEquals(5, inbox.grid.selectedIndex);
        Emulator.press(-6);
        Emulator.awaitDialog("Xóa hết tin nhắn trong mục này?");
        Emulator.press(-5);
        Emulator.await("the tab emptied", () -> inbox.lists[1].isEmpty() && inbox.pager.empty);
        assertEquals(1, inbox.lists[3].size());
    }
}
