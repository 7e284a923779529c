/**
 * Callback whose run replaces the current screen with a fresh RacingMenuScreen.
 */
final class OpenRacingMenuAction implements Callback {
    OpenRacingMenuAction(GameMenu menu) {}

    @Override
    public final void run() {
        ScreenManager.getInstance().setScreen(new RacingMenuScreen());
    }
}
