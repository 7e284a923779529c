/**
 * When run, sets a fresh DiceGameScreen2 as the overlay manager's screen.
 */
final class ConfirmExitAction implements Callback {

    ConfirmExitAction(final ExitCommand2 exit) {
    }

    @Override
    public final void run() {
        OverlayManager.getInstance().setScreen(new DiceGameScreen2());
    }
}
