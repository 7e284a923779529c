/*
 * Reads the in-game packets that VFDispatch leaves to the legacy code and hands each to the part
 * of the game that owns it: the race and mini-game messages to PacketHandler, the dice room to
 * FarmSync, and the remaining legacy messages to the connection handler: 7 the room state the
 * server moved the player to, 36 the answer to a password change.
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
            }
        } catch (IOException e) {
            // A malformed message is dropped.
        }
    }
}
