/**
 * Action whose run inverts the static EventDispatcher.soundEnabled flag on each call.
 */
final class FlagToggler implements Action {
    FlagToggler(ToggleChatCommand command) {}

    public final void run() {
        EventDispatcher.soundEnabled = !EventDispatcher.soundEnabled;
    }
}
