/**
 * "Đóng" of the avatar shop's detail view: goes back to the product grid.
 */
final class CloseDetailCommand extends Command2 {
    private final AvatarShopScreen screen;

    CloseDetailCommand(AvatarShopScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        this.screen.showProductList();
    }
}
