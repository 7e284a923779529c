/*
 * Harvesting: a crop cannot be harvested before it is ripe; planted, watered and grown, its
 * produce goes to the warehouse with its XP and a coin a unit (a unit less for each of dryness,
 * weeds and worms left on it), and a crop with harvests left grows again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarmHarvestTest {
    @Test
    public void ripeCropFillsTheWarehouseAndRegrows() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        FarmStats me = EventDispatcher.currentPlayer;
        FarmPlay.job("Củ cải (5)");
        FarmPlay.job("Tưới nước");
        FarmPlay.job("Thu hoạch");
        Emulator.awaitDialog("Cây chưa chín.");
        Emulator.press(-7);
        assertEquals(2, me.xp);

        Emulator.server.advance(600);
        FarmPlay.sync();
        assertEquals(1, FarmPlay.plot()[7]);
        FarmPlay.job("Thu hoạch");
        // Dry again, weedy and wormy by now: 10 less 3.
        assertEquals(7, VFWorld.warehouse[0][1]);
        assertEquals(10001, VFWorld.warehouse[0][0]);
        assertEquals(4, me.xp);
        Emulator.await("the coins", () -> me.price == 5007);
        assertEquals(10001, FarmPlay.plot()[1]);
        assertEquals(0, FarmPlay.plot()[7]);
    }
}
