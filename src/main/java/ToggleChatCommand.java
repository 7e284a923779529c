/**
 * "Bật/tắt chat" in the settings menu: asks whether to turn chat off (or on, when it is off) and,
 * on yes, FlagToggler flips EventDispatcher.chatEnabled, the chat on/off flag.
 */
final class ToggleChatCommand extends Command2 {
    ToggleChatCommand(String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showConfirmAt(
                EventDispatcher.chatEnabled ? "Bạn muốn tắt chat?" : "Bạn muốn bật chat?", new FlagToggler(this));
    }
}
