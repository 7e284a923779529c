/**
 * "Đóng" (centre key) of the barn shop's food detail, where the right soft key edits the
 * quantity: back to the grid, whose cells are placed again.
 */
final class ReloadCommand extends Command2 {
    private final BarnShopScreen screen;

    ReloadCommand(BarnShopScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        BarnShopScreen.resetScreen(this.screen);
        this.screen.refresh();
    }
}
