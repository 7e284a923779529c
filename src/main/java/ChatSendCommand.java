/**
 * Centre key "Chat" of the chat screen: sends the typed line.
 */
final class ChatSendCommand extends Command2 {
    private final FarmerPair owner;

    ChatSendCommand(FarmerPair owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        FarmerPair.sendMessage(this.owner);
    }
}
