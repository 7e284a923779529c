/*
 * Buying land: the farm menu offers the next plot at its price, and buying it adds the plot and
 * takes the coins.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarmLandTest {
    @Test
    public void nextPlotForItsPrice() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        Emulator.press(-6);
        Emulator.choose("Mua đất");
        Emulator.awaitDialog("Mua đất");
        int generation = VFWorld.generation;
        Emulator.press(-5);
        Emulator.await("the new plot", () -> VFWorld.generation != generation && VFWorld.plots.length == 7);
        assertEquals(2000, VFWorld.coins);
        Emulator.await("the coins", () -> EventDispatcher.currentPlayer.price == 2000);
    }
}
