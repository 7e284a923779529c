/** Calls DiceGameScreen.showBetMenu(). */
final class ScreenUpdateAction extends Command2 {
    private final DiceGameScreen screen;

    ScreenUpdateAction(DiceGameScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    @Override
    public final void execute() {
        // Forwards to the bet menu of the screen given at construction.
        screen.showBetMenu();
    }
}
