/*
 * The wardrobe: a piece tried on ("Thử") and bought ("Mua") is owned and on the avatar; worn
 * ("Mặc") and saved ("Lưu"), the outfit is there again the next time; sold ("Bán"), it is gone
 * and half its price comes back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class ShopWardrobeTest {
    @Test
    public void tryOnBuyWearSaveAndSell() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        InventoryScreen wardrobe = ShopPlay.wardrobe(0);
        Emulator.press(-5);
        assertNotNull(wardrobe.pending);
        Emulator.press(-6);
        Emulator.awaitDialog("Mua Áo thun với giá 100?");
        Emulator.press(-5);
        ShopPlay.message("Đã mua Áo thun.");
        assertEquals(4900, EventDispatcher.currentPlayer.price);
        assertEquals(1, InventoryScreen.getSelectedItems(wardrobe).size());
        Emulator.press(-7);
        Emulator.await("the farm", () -> OverlayManager.getTopScreen() instanceof FarmView && Emulator.dialog() == null);

        wardrobe = ShopPlay.wardrobe(0);
        assertEquals(0, InventoryScreen.getSelectedItems(wardrobe).size());
        Emulator.press(-4);
        Emulator.press(-5);
        assertEquals(1, InventoryScreen.getSelectedItems(wardrobe).size());
        Emulator.press(-6);
        Emulator.choose("Lưu");
        ShopPlay.message("Đã lưu trang phục.");
        Emulator.press(-7);
        Emulator.await("the farm", () -> OverlayManager.getTopScreen() instanceof FarmView && Emulator.dialog() == null);

        wardrobe = ShopPlay.wardrobe(0);
        assertEquals(1001, ((ProductInfo) InventoryScreen.getSelectedItems(wardrobe).elementAt(0)).price);
        Emulator.press(-4);
        Emulator.press(-6);
        Emulator.choose("Bán");
        Emulator.awaitDialog("Bán Áo thun?");
        Emulator.press(-5);
        ShopPlay.message("Đã bán, được 50 xu.");
        assertEquals(0, InventoryScreen.getItems(wardrobe).size());
        assertEquals(0, InventoryScreen.getSelectedItems(wardrobe).size());
        assertEquals(4950, EventDispatcher.currentPlayer.price);
    }
}
