/**
 * Action whose run inverts the static EventDispatcher.chatEnabled flag on each call.
 */
final class FlagToggler implements Callback {
    FlagToggler(ToggleChatCommand command) {}

    public final void run() {
        EventDispatcher.chatEnabled = !EventDispatcher.chatEnabled;
    }
}
