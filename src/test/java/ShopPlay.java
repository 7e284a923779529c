/*
 * Test support for the shop tests: the farm menu's rows, the farm shop on one of its tabs, a
 * product's detail card, the wardrobe entered with a gender, and the server's messages.
 */
final class ShopPlay {
    private ShopPlay() {
    }

    /** Chooses a row of the farm menu. */
    static void menu(String label) throws InterruptedException {
        Emulator.press(-6);
        Emulator.choose(label);
    }

    /** Waits for the message and closes it. */
    static void message(String text) throws InterruptedException {
        Emulator.awaitDialog(text);
        Emulator.press(-7);
    }

    /** Opens the farm shop unless it is open and moves right to the tab; the avatar tab (3) waits for its list. */
    static AvatarShopScreen shop(int tab) throws InterruptedException {
        AvatarShopScreen shop = AvatarShopScreen.getInstance();
        if (!OverlayManager.isTopScreen(shop))
            menu("Cửa hàng");
        Emulator.await("the shop", () -> OverlayManager.isTopScreen(shop));
        for (int i = 0; i < 20 && shop.selectedTab < tab; i++)
            Emulator.press(-4);
        Emulator.await("the shop's tab " + tab, () -> shop.selectedTab == tab && !shop.vfGrid().items.isEmpty());
        return shop;
    }

    /** "Xem" on the product under the cursor, then "Mua" and the confirm, with the quantity raised by up. */
    static void buy(String confirm, int more) throws InterruptedException {
        Emulator.press(-6);
        for (int i = 0; i < more; i++)
            Emulator.press(-1);
        Emulator.press(-6);
        Emulator.awaitDialog(confirm);
        Emulator.press(-5);
    }

    /** Settings "Đổi avatar", then "Thay đồ", and the gender chosen (0 Nam, 1 Nữ). */
    static InventoryScreen wardrobe(int gender) throws InterruptedException {
        menu("Cài đặt");
        Emulator.choose("Đổi avatar");
        Emulator.await("the avatars", () -> OverlayManager.getTopScreen() instanceof AvatarPanel);
        Emulator.press(-6);
        Emulator.awaitDialog("Chọn giới tính");
        if (gender == 1)
            Emulator.press(-4);
        Emulator.press(-5);
        InventoryScreen wardrobe = (InventoryScreen) OverlayManager.getTopScreen();
        Emulator.await("the wardrobe", () -> wardrobe.playerGender == gender && Emulator.dialog() == null);
        return wardrobe;
    }
}
