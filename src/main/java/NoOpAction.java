/**
 * A command whose execute does nothing; only its label is passed on to Command2, and the screen
 * argument is ignored.
 */
final class NoOpAction extends Command2 {
    NoOpAction(DiceGameScreen screen, String label) {
        super(label);
    }
    @Override
    public final void execute() {
    }
}
