/*
 * Fertilizing: the bag's fertilizer takes its seconds off the crop's growing time, once a growth
 * stage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FarmFertilizeTest {
    @Test
    public void fertilizerTakesTimeOffOnceAStage() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        FarmPlay.job("Củ cải (5)");
        // Element 10 of the plot is the growing time that the fertilizer shortens.
        int eta = FarmPlay.plot()[10];
        Emulator.press(-5);
        Emulator.choose("Bón phân");
        FarmPlay.job(0, "Phân thường (2)");
        // The check uses at most rather than an exact value, so other lost time still passes.
        assertTrue(FarmPlay.plot()[10] <= eta - 60);
        // Of the two fertilizers, one is left.
        assertEquals(1, VFWorld.owned(101));

        Emulator.press(-5);
        Emulator.choose("Bón phân");
        // A second try in the same stage is refused, and the bag keeps its one.
        FarmPlay.job(0, "Phân thường (1)");
        Emulator.awaitDialog("Giai đoạn này đã bón phân.");
        assertEquals(1, VFWorld.owned(101));
    }
}
