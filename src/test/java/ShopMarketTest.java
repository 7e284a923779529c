/*
 * Market prices: "Giá thị trường" shows each crop's price multiplier with the hours before it,
 * and a quote pays the crop's unit price by the multiplier shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ShopMarketTest {
    @Test
    public void quotePaysTheMarketPrice() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        Emulator.server.give("nongdan", 0, 10002, 10);
        FarmPlay.open("nongdan");
        ShopPlay.menu("Giá thị trường");
        Emulator.await("the market", () -> OverlayManager.getTopScreen() instanceof FarmScreen);
        assertEquals(0, VFWorld.history.length);
        assertEquals(1000000, VFWorld.multipliers[0]);
        Emulator.press(-7);
        Emulator.server.advance(6 * 3600);
        ShopPlay.menu("Giá thị trường");
        Emulator.await("the market 6 hours on",
                () -> OverlayManager.getTopScreen() instanceof FarmScreen && VFWorld.history.length == 6);
        assertEquals(5, VFWorld.marketIds.length);
        assertEquals(10002, VFWorld.marketIds[1]);
        long price = Math.max(1, 9L * VFWorld.multipliers[1] / 1000000);
        // Six hours have moved the carrot off its unit price of 9.
        assertNotEquals(9, price);
        Emulator.press(-7);

        ShopPlay.menu("Kho hàng");
        Emulator.await("the warehouse", () -> OverlayManager.getTopScreen() instanceof WarehouseScreen);
        Emulator.press(-6);
        Emulator.awaitDialog("Bán nông sản");
        assertEquals(price, VFWorld.quotePrices[0]);
        assertEquals(10 * price, VFWorld.quoteTotal);
    }
}
