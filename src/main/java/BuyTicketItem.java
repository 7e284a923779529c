/**
 * "Đặt cược" on the race screen's ticket grid: opens the stake entry for the selected ticket
 * (mode 3).
 */
final class BuyTicketItem extends Command2 {
    private final RaceScreen screen;

    BuyTicketItem(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        screen.setMode((byte) 3);
    }
}
