/**
 * Command that shows its race screen's menu items through the overlay manager.
 */
final class ShopCommand extends Command2 {
    private final RaceScreen screen;

    ShopCommand(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        OverlayManager.getInstance().showMenuRows(RaceScreen.getMenuItems(this.screen));
    }
}
