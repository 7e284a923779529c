/*
 * Logging in: the account's login lands on the main menu, whose first entry opens the own farm.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginTest {
    @Test
    public void loginReachesHubThenOwnFarm() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        Emulator.login("nongdan", "matkhau");
        assertEquals("nongdan", EventDispatcher.currentPlayer.name);
        Emulator.press(-5);
        Emulator.await("the own farm", () -> OverlayManager.getTopScreen() instanceof FarmView
                && VFWorld.owner == EventDispatcher.currentPlayer.count);
        assertEquals(10, EventDispatcher.currentState);
    }
}
