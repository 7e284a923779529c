/*
 * Info pages: "Xem t.tin" on a player in the list shows their level, coins and neighbours, and
 * "Bản thân" in the message menu shows the player's own.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SocialInfoTest {
    @Test
    public void viewPlayerInfoAndOwnProfile() throws Exception {
        Emulator.start("");
        // The client logs hoaxinh in and closes, so she is the only other player the suggestion
        // list offers.
        new SocialSupport.Client("hoaxinh").close();
        FarmPlay.open("nongdan");
        SocialSupport.friendMenu("Bạn đề nghị");
        SocialSupport.awaitList(4, "hoaxinh");
        SocialSupport.listMenu("hoaxinh", "Xem t.tin");
        // The lines are compared in their list's toString form, brackets and commas included.
        awaitPage("hoaxinh", "[Cấp độ: 1, Kinh nghiệm: 0/100, Xu: 5000, Hàng xóm: 0]");
        Emulator.press(-7);
        Emulator.await("the list again", () -> OverlayManager.isTopScreen(FriendsScreen.getInstance()));
        Emulator.press(-7);
        Emulator.await("the farm", () -> OverlayManager.getTopScreen() instanceof FarmView);
        SocialSupport.messageMenu("Bản thân");
        awaitPage("nongdan", "[Cấp độ: 1, Kinh nghiệm: 0/100, Xu: 5000, Hàng xóm: 0]");
        assertEquals(null, Emulator.dialog());
    }

    /**
     * Polls until the info screen is on top and both its private title and lines match, so neither
     * a page still loading nor the page of the other player passes.
     */
    private static void awaitPage(String title, String lines) throws InterruptedException {
        Emulator.await("the info page of " + title, () -> OverlayManager.isTopScreen(ResultScreen.getInstance())
                && title.equals(field("title")) && lines.equals(field("lines").toString()));
    }

    /**
     * Reads a private field of the info screen's single instance by reflection; any lookup failure
     * becomes an AssertionError, which ends the wait as a failure.
     */
    private static Object field(String name) {
        try {
            java.lang.reflect.Field field = ResultScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(ResultScreen.getInstance());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
