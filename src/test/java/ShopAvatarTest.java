/*
 * Buying an avatar: the shop's avatar tab asks the server for its list, and buying one of them
 * takes its price from the coins.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopAvatarTest {
    @Test
    public void avatarBoughtForItsPrice() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        AvatarShopScreen shop = ShopPlay.shop(3);
        assertEquals(4, shop.vfGrid().items.size());
        Emulator.press(-4);
        ShopPlay.buy("Mua avatar Cô thôn nữ?", 0);
        Emulator.awaitDialog("Mua avatar thành công.");
        assertEquals(4700, EventDispatcher.currentPlayer.price);
        assertEquals(4700, VFCultivation.state()[4]);
    }
}
