/*
 * The name filter: each search filters the list on show and keeps that list as the one "Trở lại"
 * brings back, so a second search goes back to the first one's result; a search that finds nobody
 * leaves an empty list on which "Kết bạn" asks nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SocialFilterTest {
    @Test
    public void filterAndItsBackupList() throws Exception {
        SocialSupport.suggestedList();
        SocialSupport.listMenu("lanxinh", "Tìm kiếm");
        SocialSupport.answer("Tìm kiếm", "xinh");
        SocialSupport.awaitList(4, "hoaxinh", "lanxinh");
        assertEquals(0, FriendsScreen.getInstance().selectedIndex);
        SocialSupport.listMenu("lanxinh", "Tìm kiếm");
        SocialSupport.answer("Tìm kiếm", "lan");
        SocialSupport.awaitList(4, "lanxinh");
        Emulator.press(-7);
        SocialSupport.awaitList(4, "hoaxinh", "lanxinh");
        assertEquals("Đóng", FriendsScreen.getInstance().softKey.label);

        Emulator.press(-6);
        Emulator.choose("Tìm kiếm");
        SocialSupport.answer("Tìm kiếm", "Xinh");
        SocialSupport.awaitList(4);
        Emulator.press(-5);
        Thread.sleep(500);
        assertNull(Emulator.dialog());
    }
}
