/*
 * Gifts: "Tặng quà" opens the bag, "Tặng" there lists the neighbours to choose from, and "Tặng"
 * after choosing sends one of the chosen item to each, once the player confirms.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SocialGiftTest {
    @Test
    public void giveGiftToChosenFriends() throws Exception {
        SocialSupport.Client[] friends = SocialSupport.startWithNeighbours("hoaxinh", "lanxinh");
        SocialSupport.Client hoa = friends[0];
        SocialSupport.Client lan = friends[1];
        SocialSupport.friendMenu("Tặng quà");
        Emulator.await("the bag", () -> OverlayManager.getTopScreen() instanceof FoodMenu);
        Emulator.press(-5);
        SocialSupport.awaitList(3, "hoaxinh", "lanxinh");
        Emulator.press(-5);
        Emulator.press(-2);
        Emulator.press(-5);
        Emulator.press(-6);
        Emulator.awaitDialog("Tặng Củ cải cho hoaxinh, lanxinh?");
        Emulator.press(-5);
        Emulator.awaitDialog("Đã tặng hạt giống Củ cải cho 2 hàng xóm.");
        assertEquals("nongdan", SocialSupport.entry(hoa, 2));
        assertEquals("nongdan", SocialSupport.entry(lan, 2));
        Emulator.await("the bag with three seeds left", () -> VFWorld.inventory[0][0] == 10001 && VFWorld.inventory[0][1] == 3);
    }
}
