/**
 * Command that switches its race screen to mode 1, and only once horse names exist.
 */
final class BuyCommand2 extends Command2 {
    private final RaceScreen screen;

    BuyCommand2(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        if (screen.horseNames != null) {
            screen.setMode((byte) 1);
        }
    }
}
