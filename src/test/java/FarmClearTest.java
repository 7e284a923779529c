/*
 * Clearing a plot: "Xới đất" warns that the crop will be lost, and once confirmed the plot is bare.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarmClearTest {
    @Test
    public void confirmedClearEmptiesThePlot() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        FarmPlay.job("Củ cải (5)");
        int generation = VFWorld.generation;
        Emulator.press(-5);
        Emulator.choose("Xới đất");
        Emulator.awaitDialog("Xới đất");
        Emulator.press(-5);
        Emulator.await("the bare plot", () -> VFWorld.generation != generation && FarmPlay.plot()[1] == 0);
    }
}
