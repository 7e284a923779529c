/*
 * The rules the shop rests on: a purchase beyond the coins is refused and changes nothing; a quote
 * sold after its 30 seconds is refused and the produce stays; a piece made for the other gender
 * cannot be worn ("Mặc").
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopRulesTest {
    @Test
    public void coinsQuoteTimeAndGender() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        // The coins drop by 4900 from the starting 5000, leaving 100, and the warehouse gets 10 of
        // produce 10002, which the warehouse step later offers for sale.
        Emulator.server.give("nongdan", -4900, 10002, 10);
        FarmPlay.open("nongdan");
        ShopPlay.shop(0);
        // The cursor moves to the next product, whose quantity raised twice by up costs more than
        // 100 coins, so the refusal must leave both the coins and item 2's stock as they were.
        Emulator.press(-4);
        ShopPlay.buy("Mua avatar Cà rốt?", 2);
        ShopPlay.message("Bạn không đủ tiền.");
        assertEquals(100, VFCultivation.state()[4]);
        assertEquals(0, VFWorld.owned(2));
        Emulator.press(-7);

        ShopPlay.menu("Kho hàng");
        Emulator.await("the warehouse", () -> OverlayManager.getTopScreen() instanceof WarehouseScreen);
        Emulator.press(-6);
        Emulator.awaitDialog("Bán nông sản");
        // The server clock moves 31 seconds, past the quote's 30, so confirming afterwards is
        // refused and the 10 pieces of produce stay.
        Emulator.server.advance(31);
        Emulator.press(-5);
        ShopPlay.message("Báo giá đã hết hạn. Hãy bán lại.");
        assertEquals(10, VFWorld.warehouse[0][1]);
        assertEquals(100, VFCultivation.state()[4]);
        Emulator.press(-7);

        InventoryScreen wardrobe = ShopPlay.wardrobe(1);
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-6);
        Emulator.awaitDialog("Mua Váy hoa với giá 200?");
        Emulator.press(-5);
        ShopPlay.message("Bạn không đủ tiền.");
        // The second try at the same piece has 300 coins, enough for its price of 200.
        Emulator.server.give("nongdan", 200, 10002, 10);
        Emulator.press(-6);
        Emulator.press(-5);
        ShopPlay.message("Đã mua Váy hoa.");
        Emulator.press(-7);
        Emulator.await("the farm", () -> OverlayManager.getTopScreen() instanceof FarmView && Emulator.dialog() == null);

        wardrobe = ShopPlay.wardrobe(0);
        // In the male wardrobe the piece bought for the female avatar is refused, so nothing ends
        // up selected.
        Emulator.press(-4);
        Emulator.press(-5);
        ShopPlay.message("Bạn không thể mặc đồ của người khác giới.");
        assertEquals(0, InventoryScreen.getSelectedItems(wardrobe).size());
    }
}
