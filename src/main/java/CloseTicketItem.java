/**
 * "Đóng" on the race screen's ticket grid (mode 2): goes back to the countdown panel (mode 0).
 */
final class CloseTicketItem extends Command2 {
    private final RaceScreen screen;

    CloseTicketItem(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        screen.setMode((byte) 0);
    }
}
