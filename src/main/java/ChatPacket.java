/**
 * An incoming chat line as the connection layer hands it to ConnectionHandler.handleChatMessage:
 * the message id, the sender's player id and name, and the text.
 */
public final class ChatPacket {
    public int messageId;
    public int sender;
    public String senderName;
    public String payload;
}
