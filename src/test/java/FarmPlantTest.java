/*
 * Planting: "Chọn" on an empty plot offers the seeds in the bag; the chosen one goes on the plot,
 * leaves the bag and earns a point of XP.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarmPlantTest {
    @Test
    public void seedFromTheBagGoesOnTheEmptyPlot() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        assertEquals(0, FarmPlay.plot()[1]);
        FarmPlay.job("Củ cải (5)");
        assertEquals(10001, FarmPlay.plot()[1]);
        assertEquals(4, VFWorld.owned(10001));
        assertEquals(1, EventDispatcher.currentPlayer.xp);
    }
}
