/*
 * Upgrading the warehouse: the farm menu offers the next size at its price, and the upgrade
 * raises the capacity and takes the coins.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarmWarehouseTest {
    @Test
    public void biggerWarehouseForItsPrice() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        assertEquals(50, VFWorld.capacity);
        Emulator.press(-6);
        Emulator.choose("Nâng cấp kho");
        Emulator.awaitDialog("Nâng cấp kho");
        int generation = VFWorld.generation;
        Emulator.press(-5);
        Emulator.await("the bigger warehouse", () -> VFWorld.generation != generation && VFWorld.capacity == 100);
        assertEquals(4000, VFWorld.coins);
    }
}
