/*
 * Gift rules: "Tặng" does nothing while no friend is chosen, and choosing more friends than the
 * bag holds of the item is refused.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SocialGiftRulesTest {
    @Test
    public void noFriendChosenAndNotEnoughItems() throws Exception {
        Emulator.start("");
        SocialSupport.Client me = new SocialSupport.Client("nongdan");
        for (String name : new String[] { "hoaxinh", "lanxinh", "tuanbeo" })
            SocialSupport.neighbours(new SocialSupport.Client(name), me);
        me.close();
        FarmPlay.open("nongdan");
        SocialSupport.friendMenu("Tặng quà");
        Emulator.await("the bag", () -> OverlayManager.getTopScreen() instanceof FoodMenu);
        // The second row: two bags of fertilizer.
        Emulator.press(-2);
        Emulator.press(-5);
        SocialSupport.awaitList(3, "hoaxinh", "lanxinh", "tuanbeo");
        Emulator.press(-6);
        Thread.sleep(500);
        assertNull(Emulator.dialog());
        for (int i = 0; i < 3; i++) {
            Emulator.press(-5);
            Emulator.press(-2);
        }
        Emulator.awaitDialog("Số lượng không đủ để tặng.");
        assertArrayEquals(new boolean[] { true, true, false }, FriendsScreen.getInstance().selected);
    }
}
