/*
 * Part of the stand-in server: the account requests. 3 logs in (a welcome with the player's
 * record, or 4 with the refusal), 35 registers a new name (35 with ok false when the name is
 * taken, else with the number and text of the activation SMS), 36 changes the password (36 with
 * the answer's text), and the -36 version handshake is answered with the social switch on (-75).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class Accounts {
    private Accounts() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = Session.payload(bytes);
        switch (type) {
        case 3: {
            Player player = session.server.find(in.readUTF());
            if (player == null || !player.password.equals(in.readUTF())) {
                out.writeUTF("Sai tên đăng nhập hoặc mật khẩu.");
                session.send(4, bytes);
                return true;
            }
            session.player = player;
            synchronized (session.server) {
                session.server.online.put(player.id, session);
            }
            out.writeInt(player.id);
            out.writeInt((int) player.level);
            out.writeInt((int) player.xp);
            out.writeInt((int) player.nextXp());
            out.writeLong(player.coins);
            out.writeInt(player.avatar);
            session.send(3, bytes);
            return true;
        }
        case 35: {
            String name = in.readUTF();
            Player player = session.server.register(name, in.readUTF());
            out.writeBoolean(player != null);
            out.writeUTF(name);
            out.writeUTF(player == null ? "" : Settings.ACTIVATION_PHONE);
            out.writeUTF(player == null ? "" : Settings.ACTIVATION_TEXT + name + " ?");
            session.send(35, bytes);
            return true;
        }
        case 36: {
            Player player = session.player;
            String old = in.readUTF();
            String password = in.readUTF();
            if (player != null && player.password.equals(old)) {
                player.password = password;
                out.writeUTF("Đã đổi mật khẩu.");
            } else {
                out.writeUTF("Mật khẩu cũ không đúng.");
            }
            session.send(36, bytes);
            return true;
        }
        case -36:
            out.writeByte(1);
            out.writeByte(1);
            out.writeByte(0);
            session.send(-75, bytes);
            return true;
        }
        return false;
    }
}
