/**
 * Message-menu row "Tin nhắn": shows the inbox.
 */
final class MessagesCommand extends Command2 {
    MessagesCommand(String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().setScreen(ListController.getInstance());
    }
}
