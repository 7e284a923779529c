/*
 * Test support for the social jobs: logs an account in and opens its farm, opens the friend menu
 * ("Bạn bè") and the friends-screen menu, reads the lists on show, and a small raw client (frames
 * of an int length, the type byte and the payload) that logs a second account in on its own
 * connection, sends social requests and reads what the server sends it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;

final class SocialSupport {
    private SocialSupport() {
    }

    /** On the farm: "Menu", "Bạn bè", then the row of the friend menu. */
    static void friendMenu(String label) throws InterruptedException {
        Emulator.press(-6);
        Emulator.choose("Bạn bè");
        Emulator.choose(label);
    }

    /** Waits for the friends screen in the mode with these names listed. */
    static void awaitList(int mode, String... names) throws InterruptedException {
        Emulator.await("the list " + String.join(", ", names), () -> {
            FriendsScreen screen = FriendsScreen.getInstance();
            if (!OverlayManager.isTopScreen(screen) || screen.mode != mode || screen.friends.size() != names.length)
                return false;
            for (int i = 0; i < names.length; i++)
                if (!((FarmStats) screen.friends.elementAt(i)).name.equals(names[i]))
                    return false;
            return true;
        });
    }

    /** On the friends screen: selects the row of this name and chooses a row of its menu. */
    static void listMenu(String name, String label) throws InterruptedException {
        select(name);
        Emulator.press(-6);
        Emulator.choose(label);
    }

    static void select(String name) throws InterruptedException {
        FriendsScreen screen = FriendsScreen.getInstance();
        for (int i = 0; i < screen.friends.size(); i++) {
            if (((FarmStats) screen.friends.elementAt(screen.selectedIndex)).name.equals(name))
                return;
            Emulator.press(-2);
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Types into the dialog on top and presses its centre key. */
    static void answer(String title, String text) throws InterruptedException {
        Emulator.awaitDialog(title);
        Emulator.type(text);
        Emulator.press(-5);
    }

    /** Whether the new-message mark of the inbox tab shows. */
    static boolean mark(int tab) throws ReflectiveOperationException {
        Field parts = LoadingScreen.class.getDeclaredField("partVisible");
        parts.setAccessible(true);
        return ((boolean[]) parts.get(LoadingScreen.getInstance()))[tab];
    }

    /** On the farm: "Menu", "Tin nhắn", then the row of the message menu. */
    static void messageMenu(String label) throws InterruptedException {
        Emulator.press(-6);
        Emulator.choose("Tin nhắn");
        Emulator.choose(label);
    }

    /** A second account on a connection of its own. */
    static final class Client {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        final int id;

        Client(String name) throws IOException {
            Emulator.server.register(name, "matkhau");
            socket = new Socket("localhost", Emulator.server.port());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            send(3, name, "matkhau", "1.0");
            id = receive(3).readInt();
        }

        /** Sends a frame whose payload is the values in order (Integer as int, String as UTF, Byte). */
        void send(int type, Object... values) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream payload = new DataOutputStream(bytes);
            for (Object value : values) {
                if (value instanceof String)
                    payload.writeUTF((String) value);
                else if (value instanceof Byte)
                    payload.writeByte((Byte) value);
                else
                    payload.writeInt((Integer) value);
            }
            byte[] body = bytes.toByteArray();
            out.writeInt(body.length + 1);
            out.writeByte(type);
            out.write(body);
            out.flush();
        }

        /** Reads frames until one of this type comes, and returns its payload. */
        DataInputStream receive(int type) throws IOException {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                if (frame[0] == type)
                    return new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
            }
        }

        /** A social action 98 [1, action, ...]; returns the server's answer. */
        String act(int action, Object... values) throws IOException {
            Object[] all = new Object[values.length + 2];
            all[0] = (byte) 1;
            all[1] = (byte) action;
            System.arraycopy(values, 0, all, 2, values.length);
            send(98, all);
            while (true) {
                DataInputStream reply = receive(98);
                if (reply.readUnsignedByte() == 1 && reply.readUnsignedByte() == action)
                    return reply.readUTF();
            }
        }

        void close() throws IOException {
            socket.close();
        }
    }

    /** Reads what the server sends the client until an inbox entry of this kind; returns its sender's name. */
    static String entry(Client client, int kind) throws IOException {
        while (true) {
            DataInputStream page = client.receive(98);
            if (page.readUnsignedByte() != 3 || page.readUnsignedByte() != 85 || page.readUnsignedByte() != 1)
                continue;
            page.readUTF();
            page.readInt();
            String name = page.readUTF();
            if (page.readUnsignedByte() == kind)
                return name;
        }
    }

    /**
     * Starts the game with nongdan a neighbour of each named account (their raw clients are
     * returned, in order) and opens nongdan's farm.
     */
    static Client[] startWithNeighbours(String... names) throws Exception {
        Emulator.start("");
        Client me = new Client("nongdan");
        Client[] friends = new Client[names.length];
        for (int i = 0; i < names.length; i++) {
            friends[i] = new Client(names[i]);
            neighbours(friends[i], me);
        }
        me.close();
        FarmPlay.open("nongdan");
        return friends;
    }

    /** Starts the game with three other players and opens nongdan's "Bạn đề nghị" list of them. */
    static void suggestedList() throws Exception {
        Emulator.start("");
        for (String name : new String[] { "hoaxinh", "lanxinh", "tuanbeo" })
            new Client(name).close();
        FarmPlay.open("nongdan");
        friendMenu("Bạn đề nghị");
        awaitList(4, "hoaxinh", "lanxinh", "tuanbeo");
    }

    /** Makes the two accounts neighbours: the first asks, the second accepts. */
    static void neighbours(Client asking, Client accepting) throws IOException {
        asking.act(1, accepting.id);
        accepting.act(3, asking.id);
    }
}
