/**
 * Builds small binary packets and hands them to one shared connection, with one method per
 * outgoing request. Each method creates a Packet with a message id and writes one or two leading
 * code bytes, then its arguments, through the packet's output stream. It then sends the packet on
 * the connection and closes it. A single lazily created instance holds the connection, which is
 * obtained when that instance is built.
 */
public final class MessageSender {

    /**
     * Stays null until the first getInstance call creates the sender.
     */
    private static MessageSender instance = null;
    /**
     * Fetched once, when the single instance is built, so every request goes through the same
     * connection object.
     */
    private Connection2 connection = Connection2.getInstance();

    private MessageSender() {
    }

    /**
     * Returns the one shared sender and creates it on the first call; the constructor is private,
     * so this is the only way to get one.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * Helper for requests made of just a message id and one action byte; sendReset and sendStop
     * use it.
     */
    private void sendCommand(int msgId, byte action) {
        Packet msg = new Packet(msgId);
        try {
            msg.getOutputStream().writeByte(action);
        } catch (Exception e) {
        }
        // The send sits outside the try block, so the packet goes out even if a write threw
        // partway through.
        connection.send(msg);
        // Each packet is used for exactly one send and is closed right after it.
        msg.close();
    }

    /**
     * Layout under id 99 is byte 2, then actionType as a byte, then itemId as an int.
     */
    public final void sendPlayerAction(int itemId, int actionType) {
        Packet msg = new Packet(99);
        try {
            msg.getOutputStream().writeByte(2);
            msg.getOutputStream().writeByte(actionType);
            msg.getOutputStream().writeInt(itemId);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Same group-2 layout as sendPlayerAction, but with the fixed code 85 and two ints: slot index
     * first, item id second. sendPair84 differs only in that code byte.
     */
    public final void sendPair85(int slotIndex, int itemId) {
        Packet msg = new Packet(99);
        try {
            msg.getOutputStream().writeByte(2);
            msg.getOutputStream().writeByte(85);
            msg.getOutputStream().writeInt(slotIndex);
            msg.getOutputStream().writeInt(itemId);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    public final void sendPair84(int slotIndex, int itemId) {
        Packet msg = new Packet(99);
        try {
            msg.getOutputStream().writeByte(2);
            msg.getOutputStream().writeByte(84);
            msg.getOutputStream().writeInt(slotIndex);
            msg.getOutputStream().writeInt(itemId);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Choice 3 skips this packet entirely and lets BetManager send instead. Choice 0 maps to 121,
     * 1 to 122 and 2 to 123, and any other value falls back to 121. For example, choice 2 writes
     * the bytes 3, 123, 0, 100.
     */
    public final void sendModeChoice(int choice) {
        if (choice == 3) {
            BetManager.getInstance().send();
            return;
        }
        int code;
        switch (choice) {
            case 0:
                code = 121;
                break;
            case 1:
                code = 122;
                break;
            case 2:
                code = 123;
                break;
            default:
                code = 121;
        }
        Packet msg = new Packet(99);
        try {
            msg.getOutputStream().writeByte(3);
            msg.getOutputStream().writeByte(code);
            msg.getOutputStream().writeByte(0);
            msg.getOutputStream().writeByte(100);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Group-3 form of the slot and item pair, with code 94; the ints go in the same order as in
     * sendPair85.
     */
    public final void sendPairOp94(int slotIndex, int itemId) {
        Packet msg = new Packet(99);
        try {
            msg.getOutputStream().writeByte(3);
            msg.getOutputStream().writeByte(94);
            msg.getOutputStream().writeInt(slotIndex);
            msg.getOutputStream().writeInt(itemId);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Group 1 with code 96 and one int; SelectItemButton uses it to send a chosen entry's id
     * outside state 11.
     */
    public final void sendVisitFarm(int playerId) {
        Packet msg = new Packet(99);
        try {
            msg.getOutputStream().writeByte(1);
            msg.getOutputStream().writeByte(96);
            msg.getOutputStream().writeInt(playerId);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Message id 99 with a single zero byte.
     */
    public final void sendReset() {
        sendCommand(99, (byte) 0);
    }

    /**
     * Uses id 96 instead of 99: byte 10, variant byte 1, the int id, then type as one byte.
     * sendTypedInt uses variant 2 with only an int.
     */
    public final void sendTypedByte(int id, int type) {
        Packet msg = new Packet(96);
        try {
            msg.getOutputStream().writeByte(10);
            msg.getOutputStream().writeByte(1);
            msg.getOutputStream().writeInt(id);
            msg.getOutputStream().writeByte(type);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    public final void sendTypedInt(int value) {
        Packet msg = new Packet(96);
        try {
            msg.getOutputStream().writeByte(10);
            msg.getOutputStream().writeByte(2);
            msg.getOutputStream().writeInt(value);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Carries only group byte 2 and code 86, with no arguments.
     */
    public final void sendCode86() {
        Packet msg = new Packet(99);
        try {
            msg.getOutputStream().writeByte(2);
            msg.getOutputStream().writeByte(86);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * The only request with id 101; the whole payload is the text written by writeUTF.
     */
    public final void sendText(String text) {
        Packet msg = new Packet(101);
        try {
            msg.getOutputStream().writeUTF(text);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Message id 98 with action byte 2.
     */
    public final void sendStop() {
        sendCommand(98, (byte) 2);
    }
}
