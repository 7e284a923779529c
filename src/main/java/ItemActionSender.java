/**
 * Singleton that builds item packets and sends them over the shared connection. Type-97 packets
 * start with a sub-action byte (0 clear, 2 flag, 3 accept all, 4 gift, 5 toggle, 7 move, 9 count,
 * 10 request, 11 swap, 13 cancel, 14 trade), followed by any int or byte arguments. Type-96
 * packets start with byte 11, then 1 to use, 2 to sell or 3 to discard, then the item id. Each
 * sender writes its fields, ignores any write exception, sends the packet and closes it
 * afterwards.
 */
public final class ItemActionSender {

    private Connection2 connection;
    private static ItemActionSender instance;

    private ItemActionSender() {
        connection = Connection2.getInstance();
    }

    public static ItemActionSender getInstance() {
        if(instance == null)
            instance = new ItemActionSender();
        return instance;
    }

    // The packet type is always 97; actionType is not used.
    private void sendItemAction(int actionType, byte subAction) {
        Packet packet = new Packet(97);
        try {
            packet.getOutputStream().writeByte(subAction);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * Writes the sub-action byte and then one int. The packet type is always 97, whatever
     * actionType holds.
     */
    private void sendItemActionWithValue(int actionType, byte subAction, int value) {
        Packet packet = new Packet(97);
        try {
            packet.getOutputStream().writeByte(subAction);
            packet.getOutputStream().writeInt(value);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * A flag of 0 first empties every local ItemSlots entry. The byte sent is flag + 1, so 0 goes
     * out as 1 and 1 as 2, and writeByte keeps only the low 8 bits.
     */
    public final void sendToggleAll(byte flag) {
        if(flag == 0) {
            for(int index = 0; index < ItemSlots.slots.length; index++)
                ItemSlots.slots[index] = null;
        }

        Packet packet = new Packet(97);
        try {
            packet.getOutputStream().writeByte(5);
            packet.getOutputStream().writeByte(flag + 1);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    public final void sendUseItem(int itemId) {
        Packet packet = new Packet(96);
        try {
            packet.getOutputStream().writeByte(11);
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeInt(itemId);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    public final void sendSellItem(int itemId) {
        Packet packet = new Packet(96);
        try {
            packet.getOutputStream().writeByte(11);
            packet.getOutputStream().writeByte(2);
            packet.getOutputStream().writeInt(itemId);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    public final void sendClearAction() {
        sendItemAction(97, (byte)0);
    }

    public final void sendItemFlag(int i) {
        sendItemActionWithValue(97, (byte)2, i);
    }

    public final void sendItemGift(int i) {
        sendItemActionWithValue(97, (byte)4, i);
    }

    public final void sendItemMove(int i) {
        sendItemActionWithValue(97, (byte)7, i);
    }

    public final void sendItemCount(int i, int j) {
        Packet packet = new Packet(97);
        try {
            packet.getOutputStream().writeByte(9);
            packet.getOutputStream().writeInt(i);
            // j is narrowed to a byte, so only its low 8 bits reach the server: 300 is sent as 44.
            packet.getOutputStream().writeByte((byte)j);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    public final void sendItemDiscard(int itemId) {
        Packet packet = new Packet(96);
        try {
            packet.getOutputStream().writeByte(11);
            packet.getOutputStream().writeByte(3);
            packet.getOutputStream().writeInt(itemId);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    public final void sendAcceptAll() {
        Packet packet = new Packet(97);
        try {
            packet.getOutputStream().writeByte(3);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    public final void sendItemRequest(int i) {
        Packet packet = new Packet(97);
        try {
            packet.getOutputStream().writeByte(10);
            packet.getOutputStream().writeInt(i);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    public final void sendVisitBarn(int playerId) {
        sendItemActionWithValue(97, (byte)11, playerId);
    }

    public final void sendItemCancel() {
        sendItemAction(97, (byte)13);
    }

    public final void sendItemTrade(int i, int j) {
        Packet packet = new Packet(97);
        try {
            packet.getOutputStream().writeByte(14);
            packet.getOutputStream().writeInt(i);
            packet.getOutputStream().writeInt(j);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }
}
