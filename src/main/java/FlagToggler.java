/**
 * Action whose run inverts the static EventDispatcher.soundEnabled flag on each call.
 */
final class FlagToggler implements Callback {
    FlagToggler(ToggleChatCommand command) {}

    public final void run() {
        EventDispatcher.soundEnabled = !EventDispatcher.soundEnabled;
    }
}
