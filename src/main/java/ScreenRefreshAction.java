/**
 * Calls DiceGameScreen.resetRound().
 */
final class ScreenRefreshAction extends Command2 {
    private final DiceGameScreen screen;

    ScreenRefreshAction(DiceGameScreen screen, String label) {
        super(label);
        // Keeps the screen so that execute resets that screen's round.
        this.screen = screen;
    }

    @Override
    public final void execute() {
        screen.resetRound();
    }
}
