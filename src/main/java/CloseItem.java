/**
 * "Đóng" on the race screen's horse list (mode 1): goes back to the countdown panel (mode 0).
 */
final class CloseItem extends Command2 {
    private final RaceScreen screen;

    CloseItem(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        screen.setMode((byte) 0);
    }
}
