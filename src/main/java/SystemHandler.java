/*
 * Reads the login-phase packets that VFDispatch leaves to the legacy code and reports them to the
 * connection handler: 3 is the welcome with the player's record (the name and password that logged
 * in are remembered for the next start), 4 a refusal with its text, 35 the registration result,
 * which also ends that session.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class SystemHandler {
    private final ConnectListener handler;

    SystemHandler(ConnectListener handler) {
        this.handler = handler;
    }

    public void vfLegacy(Packet packet) {
        DataInputStream in = packet.getInputStream();
        try {
            switch (packet.type) {
            case 3:
                ItemRecord record = new ItemRecord();
                record.count = in.readInt();
                record.width = in.readInt();
                record.height = in.readInt();
                record.x = in.readInt();
                record.timestamp = in.readLong();
                record.y = in.readInt();
                LoginScreen screen = LoadingScreen.getLoginScreen();
                RecordStorage.writeString("laslLoginName", screen.nameField.getText().trim());
                RecordStorage.writeString("laslLoginPass", screen.passField.getText());
                handler.enterGame(record);
                break;
            case 4:
                handler.showMessage(in.readUTF());
                break;
            case 35:
                boolean activated = in.readBoolean();
                handler.registerName(in.readUTF(), activated, in.readUTF(), in.readUTF());
                // A registration is a session of its own: it ends here, so the login that follows
                // connects afresh.
                VFConnection.cancel();
                break;
            }
        } catch (IOException e) {
            // A malformed message is dropped.
        }
    }
}
