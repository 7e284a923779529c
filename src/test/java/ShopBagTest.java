/*
 * The bag ("Túi đồ"): "Dùng" sows the chosen seed on the plot under the cursor, "Bán" sells a
 * line at half the shop price and "Vứt bỏ" throws a line away.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopBagTest {
    @Test
    public void useSellAndDiscard() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        ShopPlay.menu("Túi đồ");
        Emulator.press(-5);
        Emulator.choose("Dùng");
        Emulator.await("the seed sown", () -> FarmPlay.plot()[1] == 10001 && VFWorld.owned(10001) == 4);

        ShopPlay.menu("Túi đồ");
        Emulator.press(-2);
        Emulator.press(-5);
        Emulator.choose("Bán");
        ShopPlay.message("Đã bán 2 Phân thường, được 10 xu.");
        Emulator.await("the bag without fertilizer", () -> VFWorld.owned(101) == 0 && VFWorld.coins == 5010);

        Emulator.press(-1);
        Emulator.press(-5);
        Emulator.choose("Vứt bỏ");
        ShopPlay.message("Đã vứt bỏ 4 Củ cải.");
        Emulator.await("the empty bag", () -> VFWorld.inventory.length == 0);
    }
}
