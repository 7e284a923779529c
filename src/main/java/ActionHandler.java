/**
 * Callback that has farm sync send a crop removal; the button argument is unused.
 */
final class ActionHandler implements Callback {
    ActionHandler(ExitButton button) {
    }

    public final void run() {
        FarmSync.getInstance().sendLeaveTable();
    }
}
