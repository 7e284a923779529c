/**
 * Callback whose run replaces the current screen with a fresh RacingMenuScreen.
 */
final class OpenRacingMenuAction implements Callback {
    OpenRacingMenuAction(DiceGameScreen2 menu) {}

    @Override
    public final void run() {
        OverlayManager.getInstance().setScreen(new RacingMenuScreen());
    }
}
