/*
 * The level-up effect and the scenery: a job whose XP crosses the level shows the stars and the
 * congratulation with the new level; the farm's scenery is drawn with rain while the server's
 * world says it rains.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FarmLevelTest {
    @Test
    public void levelUpAndScenery() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau").xp = 99;
        FarmPlay.open("nongdan");
        FarmPlay.job("Củ cải (5)");
        Emulator.await("the stars", () -> VFLevel.shownLevel() == 2);
        Emulator.awaitDialog("Chúc mừng, cấp độ của bạn hiện giờ là 2!!!");
        Emulator.press(-7);
        assertEquals(2, EventDispatcher.currentPlayer.level);

        // It rains in the first ten minutes of every half hour of the server's clock.
        Emulator.server.advance(1800 - System.currentTimeMillis() / 1000 % 1800 + 900);
        FarmPlay.sync();
        assertFalse(VFWeather.farmRaining(System.currentTimeMillis()));
        Emulator.server.advance(910);
        FarmPlay.sync();
        assertTrue(VFWeather.farmRaining(System.currentTimeMillis()));
    }
}
