/*
 * Buying seeds and fertilizer in the farm shop: the detail card takes the quantity, the purchase
 * takes the coins and the bag then holds the seeds and the fertilizer.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopSeedsTest {
    @Test
    public void seedsAndFertilizerGoIntoTheBag() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        ShopPlay.shop(0);
        ShopPlay.buy("Mua avatar Củ cải?", 2);
        Emulator.await("the seeds", () -> VFWorld.owned(10001) == 8);
        ShopPlay.shop(2);
        ShopPlay.buy("Mua avatar Phân thường?", 0);
        Emulator.await("the fertilizer", () -> VFWorld.owned(101) == 3);
        assertEquals(5000 - 3 * 20 - 10, VFCultivation.state()[4]);

        Emulator.press(-7);
        ShopPlay.menu("Túi đồ");
        Emulator.await("the bag", () -> OverlayManager.getTopScreen() instanceof FoodMenu);
        assertEquals("Củ cải", FoodMenu.getInstance().getSelectedFood().name);
        assertEquals(8, FoodMenu.getInstance().capacity());
    }
}
