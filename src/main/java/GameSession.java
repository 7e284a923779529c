/*
 * Reads the in-game packets that VFDispatch leaves to the legacy code and hands each to the part
 * of the game that owns it: the race and mini-game messages to PacketHandler, the dice room to
 * FarmSync, the social messages (chat 5, coin gift 20, lists and profiles 98) to RoomService, the
 * avatar and wardrobe messages (39, 100) to InventoryScreen, and the rest to the connection
 * handler: 7 the room state the server moved the player to, 36 the answer to a password change,
 * 37 a notice or a prompt with a link (NoticeReader).
 */
import java.io.IOException;

public final class GameSession {
    private final ConnectListener handler;

    GameSession(ConnectListener handler) {
        this.handler = handler;
    }

    public void vfLegacy(Packet packet) {
        try {
            switch (packet.type) {
            case 91:
            case 94:
                PacketHandler.instance.handlePacket(packet);
                break;
            case 109:
                FarmSync.getInstance().onMessage(packet);
                break;
            case 7:
                handler.onStateChanged(packet.getInputStream().readByte());
                break;
            case 36:
                handler.showText(packet.getInputStream().readUTF());
                break;
            case 5:
            case 20:
            case 98:
                RoomService.receive(handler, packet);
                break;
            case 37:
                NoticeReader.receive(handler, packet);
                break;
            case 39:
            case 100:
                InventoryScreen.receive(handler, packet);
                break;
            }
        } catch (IOException e) {
            // A malformed message is dropped.
        }
    }
}
