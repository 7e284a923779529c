/*
 * Changing the avatar and choosing the gender: "Đổi avatar" lists the shop's avatars, "Chọn" puts
 * an owned one on (one not bought is refused), and "Thay đồ" asks the gender ("Chọn giới tính")
 * and opens the wardrobe for it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShopChangeAvatarTest {
    @Test
    public void ownedAvatarAndGenderChosen() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        ShopPlay.shop(3);
        Emulator.press(-7);
        ShopPlay.menu("Cài đặt");
        Emulator.choose("Đổi avatar");
        Emulator.await("the avatars", () -> OverlayManager.getTopScreen() instanceof AvatarPanel);
        Emulator.press(-4);
        Emulator.press(-5);
        ShopPlay.message("Bạn chưa có avatar này.");
        Emulator.press(-3);
        Emulator.press(-5);
        ShopPlay.message("Đã đổi avatar.");
        Emulator.press(-7);

        InventoryScreen wardrobe = ShopPlay.wardrobe(1);
        assertEquals(1, wardrobe.playerGender);
        assertTrue(InventoryScreen.getItems(wardrobe).size() > 0);
    }
}
