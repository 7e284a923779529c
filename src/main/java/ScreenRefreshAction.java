/**
 * Calls DiceGameScreen.resetRound().
 */
final class ScreenRefreshAction extends Command2 {
    private final DiceGameScreen screen;

    ScreenRefreshAction(DiceGameScreen outer, String label) {
        super(label);
        // Keeps the outer screen so that execute resets that screen's round.
        this.screen = outer;
    }

    @Override
    public final void execute() {
        screen.resetRound();
    }
}
