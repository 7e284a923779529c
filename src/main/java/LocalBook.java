/**
 * Sends the player's chat lines: add puts one line addressed to a player on the wire as a type-5
 * packet (int player id, then the text), the type VFOnline treats as wholly social.
 */
public final class LocalBook {
    private static LocalBook instance = null;
    private Connection2 connection = Connection2.getInstance();

    private LocalBook() {
    }

    public static LocalBook getInstance() {
        if (instance == null) {
            instance = new LocalBook();
        }
        return instance;
    }

    public final void add(int playerId, String text) {
        Packet msg = new Packet(5);
        try {
            msg.getOutputStream().writeInt(playerId);
            msg.getOutputStream().writeUTF(text);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }
}
