/*
 * Visiting: "Thăm nông trại" on a neighbour in "Bạn của tôi" opens their farm, and "Về nhà" brings
 * the player back to their own.
 */
import org.junit.Test;

public class SocialVisitTest {
    @Test
    public void visitFriendFarmAndGoHome() throws Exception {
        SocialSupport.Client hoa = SocialSupport.startWithNeighbours("hoaxinh")[0];
        SocialSupport.friendMenu("Bạn của tôi");
        SocialSupport.awaitList(1, "hoaxinh");
        Emulator.press(-5);
        Emulator.await("hoaxinh's farm", () -> OverlayManager.getTopScreen() instanceof FarmView && VFWorld.owner == hoa.id
                && "Về nhà".equals(FarmView.getInstance().softKey.label));
        Emulator.await("hoaxinh's profile", () -> "hoaxinh".equals(FarmView.getInstance().farmStats.name));
        Emulator.press(-7);
        Emulator.await("the own farm", () -> OverlayManager.getTopScreen() instanceof FarmView
                && VFWorld.owner == EventDispatcher.currentFriend.count);
    }
}
