/**
 * "Đóng" on the race screen's bet-result list (mode 4): goes back to the countdown panel (mode 0).
 */
final class CloseResultsItem extends Command2 {
    private final RaceScreen screen;

    CloseResultsItem(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        screen.setMode((byte) 0);
    }
}
