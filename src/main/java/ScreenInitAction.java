/** Opens the bet dialog of the screen. */
final class ScreenInitAction extends Command2 {
    private final DiceGameScreen screen;

    ScreenInitAction(DiceGameScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    @Override
    public final void execute() {
        // Uses the static helper and passes the stored screen explicitly.
        DiceGameScreen.showBetDialog(screen);
    }
}
