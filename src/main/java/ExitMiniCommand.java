/**
 * "Thoát" on the entertainment menu: asks "Bạn muốn thoát?" and, on yes, OpenRacingMenuAction goes
 * back to the main hub.
 */
final class ExitMiniCommand extends Command2 {
    private final DiceGameScreen2 menu;

    ExitMiniCommand(DiceGameScreen2 menu, String label) {
        super(label);
        this.menu = menu;
    }

    public final void execute() {
        OverlayManager.getInstance().showConfirmAt("Bạn muốn thoát?", new OpenRacingMenuAction(menu));
    }
}
