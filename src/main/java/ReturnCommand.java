/**
 * Command that requests a race, then puts its race screen back into mode 0.
 */
final class ReturnCommand extends Command2 {
    private final RaceScreen screen;

    ReturnCommand(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        GameRequests.getInstance().requestRace();
        screen.setMode((byte) 0);
    }
}
