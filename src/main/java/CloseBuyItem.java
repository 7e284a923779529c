/**
 * "Đóng" on the race screen's stake entry (mode 3): goes back to the ticket grid (mode 2).
 */
final class CloseBuyItem extends Command2 {
    private final RaceScreen screen;

    CloseBuyItem(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        screen.setMode((byte) 2);
    }
}
