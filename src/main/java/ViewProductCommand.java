/**
 * "Xem" of the avatar shop's grid: opens the detail view of the product under the cursor, when
 * the grid has any.
 */
final class ViewProductCommand extends Command2 {
    private final AvatarShopScreen screen;

    ViewProductCommand(AvatarShopScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        if (!this.screen.vfGrid().items.isEmpty()) {
            AvatarShopScreen.showDetail(this.screen);
        }
    }
}
