/*
 * Reads the in-game packets that VFDispatch leaves to the legacy code and hands each to the part
 * of the game that owns it: the race and mini-game messages to PacketHandler, the dice room to
 * FarmSync, and the remaining legacy messages (36 the answer to a password change) to the
 * connection handler.
 */
import java.io.IOException;

public final class GameSession {
    private final ConnectListener handler;

    GameSession(ConnectListener handler) {
        this.handler = handler;
    }

    public void vfLegacy(Packet packet) {
        switch (packet.type) {
        case 91:
        case 94:
            PacketHandler.instance.handlePacket(packet);
            break;
        case 109:
            FarmSync.getInstance().onMessage(packet);
            break;
        case 36:
            try {
                handler.showText(packet.getInputStream().readUTF());
            } catch (IOException e) {
                // A malformed message is dropped.
            }
            break;
        }
    }
}
