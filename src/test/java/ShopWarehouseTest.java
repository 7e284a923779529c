/*
 * Selling produce from the warehouse: "Bán" quotes the amount typed of the chosen line, "Bán hết"
 * all of it, and selling the quote within its 30 seconds pays its total and empties the stock.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopWarehouseTest {
    @Test
    public void sellSomeThenAllForTheQuote() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        Emulator.server.give("nongdan", 0, 10002, 10);
        Emulator.server.give("nongdan", 0, 10001, 7);
        FarmPlay.open("nongdan");
        ShopPlay.menu("Kho hàng");
        Emulator.await("the warehouse", () -> OverlayManager.getTopScreen() instanceof WarehouseScreen);
        Emulator.press(-5);
        Emulator.press(-7);
        Emulator.press(-7);
        Emulator.type("4");
        Emulator.press(-6);
        Emulator.awaitDialog("Bán nông sản");
        assertArrayEquals(new int[] { 10002, 4 }, VFWorld.quoteLines[0]);
        long first = VFWorld.quoteTotal;
        assertEquals(4 * VFWorld.quotePrices[0], first);
        Emulator.press(-5);
        Emulator.await("the sale", () -> VFWorld.coins == 5000 + first && VFWorld.warehouse[0][1] == 6
                && WarehouseScreen.getInstance().vfWarehouseMode() == 1);

        Emulator.press(-2);
        Emulator.press(-6);
        Emulator.awaitDialog("Bán nông sản");
        assertArrayEquals(new int[] { 10001, 7 }, VFWorld.quoteLines[0]);
        long all = VFWorld.quoteTotal;
        Emulator.press(-5);
        Emulator.await("the sale of all", () -> VFWorld.coins == 5000 + first + all && VFWorld.warehouse.length == 1);
    }
}
