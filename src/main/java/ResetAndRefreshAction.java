/**
 * Sends the harvest request and resets the round.
 */
final class ResetAndRefreshAction extends Command2 {
    private final DiceGameScreen screen;

    ResetAndRefreshAction(DiceGameScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    @Override
    public final void execute() {
        // The harvest request is sent before the round is reset.
        FarmSync.getInstance().sendNotReady();
        screen.resetRound();
    }
}
