/*
 * A friend's farm: visited, its plot's jobs are the neighbour's: help (water, weeds, worms),
 * sabotage (drop weeds or worms) and steal, which moves a quarter of a ripe crop's produce to the
 * visitor's warehouse once a crop; the help earns XP. "Về nhà" goes back to the own farm.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarmFriendTest {
    @Test
    public void helpSabotageAndStealOnAFriendsFarm() throws Exception {
        Emulator.start("");
        FarmPlay.Client friend = new FarmPlay.Client("hangxom");
        friend.act(2, 0, 1, 1, 10001);
        Emulator.server.advance(600);
        FarmPlay.open("nongdan");
        // What "Thăm nông trại" in the friends list sends.
        MessageSender.getInstance().sendVisitFarm(friend.id);
        Emulator.await("the friend's farm", () -> VFWorld.owner == friend.id && FarmView.getInstance().farmStats.count == friend.id);
        assertEquals(1, FarmPlay.plot()[7]);
        assertEquals(1, FarmPlay.plot()[11]);

        FarmPlay.job("Tưới nước");
        assertEquals(0, FarmPlay.plot()[11]);
        FarmPlay.job("Nhổ cỏ");
        assertEquals(0, FarmPlay.plot()[12]);
        FarmPlay.job("Bắt sâu");
        assertEquals(0, FarmPlay.plot()[13]);
        assertEquals(3, EventDispatcher.currentPlayer.xp);
        FarmPlay.job("Thả sâu");
        assertEquals(1, FarmPlay.plot()[13]);

        FarmPlay.job("Ăn trộm");
        assertEquals(1, FarmPlay.plot()[16]);
        // 10 less the worms (9), a quarter of which (2) is taken.
        assertEquals(7, FarmPlay.plot()[3]);
        FarmPlay.job("Ăn trộm");
        Emulator.awaitDialog("Ô này đã bị lấy rồi.");
        Emulator.press(-7);

        Emulator.press(-7);
        Emulator.await("the own farm", () -> VFWorld.owner == EventDispatcher.currentPlayer.count
                && OverlayManager.getTopScreen() instanceof FarmView);
        assertEquals(10001, VFWorld.warehouse[0][0]);
        assertEquals(2, VFWorld.warehouse[0][1]);
        friend.close();
    }
}
