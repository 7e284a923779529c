/**
 * "Đóng" of the avatar shop's grid: closes the shop.
 */
final class CloseShopCommand extends Command2 {
    CloseShopCommand(AvatarShopScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        AvatarShopScreen.closeShop();
    }
}
