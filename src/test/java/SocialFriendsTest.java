/*
 * My friends: "Bạn của tôi" lists the neighbours with their levels, and the neighbour column over
 * the farm ("Hàng xóm" on the farm menu) lists them too; "Chọn" on one offers the visit ("Thăm nông
 * trại"), and "Đóng" closes the column.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SocialFriendsTest {
    @Test
    public void myFriendsAndTheNeighbourColumn() throws Exception {
        SocialSupport.Client[] friends = SocialSupport.startWithNeighbours("hoaxinh", "lanxinh");
        SocialSupport.Client lan = friends[1];
        SocialSupport.friendMenu("Bạn của tôi");
        SocialSupport.awaitList(1, "hoaxinh", "lanxinh");
        assertEquals(1, ((FarmStats) FriendsScreen.getInstance().friends.elementAt(1)).level);
        Emulator.press(-7);
        Emulator.await("the farm", () -> OverlayManager.getTopScreen() instanceof FarmView);

        Emulator.press(-6);
        Emulator.choose("Hàng xóm");
        Emulator.await("the column", () -> OverlayManager.getTopScreen() instanceof Neighbor
                && ((Neighbor) OverlayManager.getTopScreen()).items.size() == 2);
        Emulator.press(-7);
        Emulator.await("the column closed", () -> OverlayManager.getTopScreen() instanceof FarmView);
        Emulator.press(-6);
        Emulator.choose("Hàng xóm");
        Emulator.await("the column", () -> OverlayManager.getTopScreen() instanceof Neighbor);
        Emulator.press(-2);
        Emulator.press(-5);
        Emulator.choose("Thăm nông trại");
        Emulator.await("lanxinh's farm", () -> OverlayManager.getTopScreen() instanceof FarmView && VFWorld.owner == lan.id);
    }
}
