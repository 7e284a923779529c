/**
 * "Kết quả cược" in the race menu: switches the race screen to its bet-result list (mode 4).
 */
final class ResultItem extends Command2 {
    private final RaceScreen screen;

    ResultItem(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        screen.setMode((byte) 4);
    }
}
