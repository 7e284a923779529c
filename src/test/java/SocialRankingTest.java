/*
 * Rankings: "Top người chơi" in the barn menu offers "Top Thần nông" (by level, then XP) and "Top
 * Phú nông" (by coins), each listing the players best first; "Kết bạn" on a row asks to become
 * neighbours.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class SocialRankingTest {
    @Test
    public void rankingsByLevelAndByCoins() throws Exception {
        Emulator.start("");
        SocialSupport.Client hoa = new SocialSupport.Client("hoaxinh");
        Emulator.server.register("lanxinh", "matkhau").xp = 50;
        Emulator.server.give("hoaxinh", 2000, 0, 0);
        Emulator.server.register("nongdan", "matkhau");
        Emulator.login("nongdan", "matkhau");
        Emulator.press(-2);
        Emulator.press(-5);
        Emulator.await("the barn", () -> OverlayManager.getTopScreen() instanceof FarmScene);
        // Entering the barn offers a mini-game; it is declined.
        Emulator.await("the offer", () -> Emulator.dialog() != null);
        Emulator.press(-7);
        Emulator.press(-6);
        Emulator.choose("Top người chơi");
        Emulator.choose("Top Thần nông");
        SocialSupport.awaitList(2, "lanxinh", "hoaxinh", "nongdan");
        Emulator.await("the title", () -> "Top Thần nông".equals(title()));
        SocialSupport.select("hoaxinh");
        Emulator.press(-5);
        Emulator.awaitDialog("Bạn muốn trở thành hàng xóm của hoaxinh?");
        Emulator.press(-5);
        Emulator.awaitDialog("Đã gửi lời mời làm hàng xóm tới hoaxinh.");
        assertEquals("nongdan", SocialSupport.entry(hoa, 4));
        Emulator.press(-7);
        Emulator.press(-7);
        Emulator.await("the barn", () -> OverlayManager.getTopScreen() instanceof FarmScene);
        Emulator.press(-6);
        Emulator.choose("Top người chơi");
        Emulator.choose("Top Phú nông");
        SocialSupport.awaitList(2, "hoaxinh", "lanxinh", "nongdan");
        Emulator.await("the title", () -> "Top Phú nông".equals(title()));
    }

    private static String title() {
        try {
            Field title = FriendsScreen.class.getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(FriendsScreen.getInstance());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
