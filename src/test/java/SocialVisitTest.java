/*
 * Visiting: "Thăm nông trại" on a neighbour in "Bạn của tôi" opens their farm, and "Về nhà" brings
 * the player back to their own; from the barn it opens their barn, whose profile is theirs.
 */
import static org.junit.Assert.assertEquals;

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
                && VFWorld.owner == EventDispatcher.currentPlayer.count);

        Emulator.press(-6);
        Emulator.choose("Chuồng trại");
        FarmScene barn = BarnSupport.inBarn();
        assertEquals(EventDispatcher.currentPlayer, barn.farmStats);
        BarnSupport.menu("Bạn bè");
        Emulator.choose("Bạn của tôi");
        SocialSupport.awaitList(1, "hoaxinh");
        Emulator.press(-5);
        Emulator.await("hoaxinh's barn", () -> OverlayManager.getTopScreen() == barn && VFBarn.ownerId() == hoa.id);
        assertEquals("hoaxinh", barn.farmStats.name);
    }
}
