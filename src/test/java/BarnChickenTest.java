/*
 * The barn jobs from buying to selling, all from the game: buy a chicken ("Xem", "Mua", "Ok") and
 * two feeds (the up key raises the quantity) in the barn shop, feed the hungry chicken, collect
 * the egg it lays once grown and sell it at the scene's quote; the coins and the bag shown follow
 * each step.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarnChickenTest {
    @Test
    public void chickenIsBoughtFedAndItsEggSold() throws Exception {
        Emulator.start("");
        BarnSupport.register("nongdan", 100000);
        BarnSupport.enter("nongdan");
        long coins = BarnSupport.coins();
        BarnSupport.menu("Cửa hàng");
        Emulator.await("the barn shop", () -> OverlayManager.getTopScreen() instanceof BarnShopScreen);
        BarnShopScreen shop = (BarnShopScreen) OverlayManager.getTopScreen();
        Emulator.press(-6);
        Emulator.press(-6);
        Emulator.awaitDialog("Mua Gà?");
        Emulator.press(-5);
        Emulator.await("the chicken", () -> FarmScene.data(1) != null);
        assertEquals(0, FarmScene.data(1).pen);
        Emulator.await("the coins after the chicken", () -> BarnSupport.coins() == coins - 70000);
        while (shop.selectedTab == 0)
            Emulator.press(-4);
        Emulator.press(-6);
        Emulator.press(-1);
        Emulator.press(-6);
        Emulator.awaitDialog("Mua Thức ăn củ cải?");
        Emulator.press(-5);
        Emulator.await("the feed", () -> BarnSupport.bag(1) == 2);
        Emulator.await("the coins after the feed", () -> BarnSupport.coins() == coins - 70000 - 2 * 1775);
        Emulator.press(-7);

        assertEquals(0, FarmScene.data(1).energy);
        BarnSupport.animalMenu("Cho ăn");
        Emulator.await("the food list", () -> OverlayManager.getTopScreen() instanceof ItemPicker);
        Emulator.press(-5);
        Emulator.await("the chicken fed", () -> FarmScene.data(1).energy == 100);
        assertEquals(1, BarnSupport.bag(1));

        Emulator.server.advance(3600 + 1800);
        BarnSupport.animalMenu("Thu sản phẩm");
        Emulator.await("the egg", () -> BarnSupport.bag(40101) == 1);
        assertEquals(1, FarmScene.data(1).stage);
        long quote = BarnSupport.slot(40101)[2];
        BarnSupport.menu("Bán sản phẩm");
        Emulator.choose("Trứng gà (1)");
        Emulator.awaitDialog("Bán 1 trứng gà?");
        Emulator.press(-5);
        Emulator.await("the coins after the egg", () -> BarnSupport.coins() == coins - 70000 - 2 * 1775 + quote);
        Emulator.await("the egg sold", () -> BarnSupport.bag(40101) == 0);
    }
}
