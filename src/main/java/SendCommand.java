/**
 * Command that switches its race screen to mode 2, and only once ticket labels exist.
 */
final class SendCommand extends Command2 {
    private final RaceScreen screen;

    SendCommand(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        if (screen.ticketLabels != null) {
            screen.setMode((byte) 2);
        }
    }
}
