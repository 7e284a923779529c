/**
 * One message of the inbox lists. type says what it is (0, 2 and 3 notices, 1 a visit with a link
 * to the visitor's farm, 4 a neighbour request, 5 a chat line); senderName and content are what
 * the message dialog shows; senderId is the sending player's id and value the number that comes
 * with it (for a chat line, the one the chat screen takes as the partner's avatar).
 */
public final class ItemEntry {
    public int type;
    public String senderName;
    public String content;
    public int senderId;
    public int value;
}
