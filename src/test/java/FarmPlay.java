/*
 * Test support for the farm tests: opens the own farm from the main menu, picks a plot and one of
 * its jobs the way a player does, and a small raw client that logs an account in on a connection
 * of its own and sends its crop actions: a neighbour, or the same player on another device.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

final class FarmPlay {
    private FarmPlay() {
    }

    /** Registers the account (unless the test has), logs it in and opens its farm from the main menu. */
    static void open(String name) throws InterruptedException {
        Emulator.server.register(name, "matkhau");
        Emulator.login(name, "matkhau");
        Emulator.press(-5);
        Emulator.await("the own farm", () -> OverlayManager.getTopScreen() instanceof FarmView
                && VFWorld.owner == EventDispatcher.currentPlayer.count && ItemRegistry.getInstance().items.size() > 0);
    }

    /** The world's fields of the plot under the cursor. */
    static int[] plot() {
        return VFWorld.plots[FarmView.getInstance().cursor];
    }

    /** Chooses a row of a menu opened with the key, then waits for the receipt and the world after it. */
    static void job(int key, String label) throws InterruptedException {
        int generation = VFWorld.generation;
        Emulator.press(key);
        Emulator.choose(label);
        Emulator.await("the farm after " + label, () -> !VFCultivation.pending() && VFWorld.generation != generation);
    }

    /** Chooses a job of the plot under the cursor ("Chọn"). */
    static void job(String label) throws InterruptedException {
        job(-5, label);
    }

    /** Asks the farm shown again, as the sync key does, and waits for it. */
    static void sync() throws InterruptedException {
        int generation = VFWorld.generation;
        Emulator.press(-7);
        Emulator.await("the farm synchronised", () -> VFCultivation.ready() && VFWorld.generation != generation);
    }

    /** Logs the account in on a connection of its own and sends -70 actions with its next sequence numbers. */
    static final class Client {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private long sequence;
        final int id;
        /** The last frame received (type byte first). */
        byte[] last;

        Client(String name) throws IOException {
            Emulator.server.register(name, "matkhau");
            socket = new Socket("localhost", Emulator.server.port());
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream login = new DataOutputStream(bytes);
            login.writeUTF(name);
            login.writeUTF("matkhau");
            login.writeUTF("1.0");
            id = new DataInputStream(new ByteArrayInputStream(send(3, bytes, 3), 1, 4)).readInt();
        }

        /**
         * A crop action on a plot of the land (0: the account's own farm, else a neighbour op's
         * farm) with the plot's version and the op's last int field (crop); true if it was done.
         */
        boolean act(int op, int land, int plot, long version, int crop) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream action = new DataOutputStream(bytes);
            action.writeByte(1);
            action.writeByte(1);
            action.writeLong(++sequence);
            action.writeByte(op);
            if (land > 0)
                action.writeInt(land);
            action.writeInt(plot);
            action.writeLong(version);
            action.writeInt(crop);
            // The receipt's ok flag follows its format, kind and sequence number.
            return send(-70, bytes, -70)[11] == 1;
        }

        /** The world of the account's own farm, as the server sends it. */
        byte[] world() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(new byte[] { 3, 0, 0, 0, 0, 0 });
            return send(-71, bytes, -71);
        }

        /** Sends a frame and reads frames until one of the expected type comes. */
        private byte[] send(int type, ByteArrayOutputStream payload, int expected) throws IOException {
            byte[] body = payload.toByteArray();
            out.writeInt(body.length + 1);
            out.writeByte(type);
            out.write(body);
            out.flush();
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                if (frame[0] == expected)
                    return last = frame;
            }
        }

        void close() throws IOException {
            socket.close();
        }
    }
}
