/**
 * "Thoát" on the race screen: leaves the race for a fresh entertainment menu.
 */
final class ExitItem extends Command2 {
    ExitItem(RaceScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().setScreen(new DiceGameScreen2());
    }
}
