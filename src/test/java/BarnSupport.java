/*
 * Test support for the barn: opens the barn from the main menu and chooses its menu rows, and sets
 * an account's barn up through a small raw client (frames of an int length, the type byte and the
 * payload) that logs in, says hello to the crop sync (-70) and sends barn ops.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

final class BarnSupport {
    private BarnSupport() {
    }

    /** From the main menu: the second entry, the barn (state 11). */
    static FarmScene openBarn() throws InterruptedException {
        Emulator.press(-2);
        Emulator.press(-5);
        return inBarn();
    }

    /** Waits for the barn and turns down the mini-game the server offers on entering it. */
    static FarmScene inBarn() throws InterruptedException {
        Emulator.await("the barn", () -> OverlayManager.getTopScreen() instanceof FarmScene);
        Emulator.await("the mini-game offer", () -> Emulator.dialog() != null);
        Emulator.press(-7);
        return (FarmScene) OverlayManager.getTopScreen();
    }

    /** Registers an account (password "matkhau") with these extra coins. */
    static void register(String name, long coins) {
        Emulator.server.register(name, "matkhau");
        Emulator.server.give(name, coins, 0, 0);
    }

    /** Logs in and opens the barn. */
    static FarmScene enter(String name) throws Exception {
        Emulator.login(name, "matkhau");
        return openBarn();
    }

    /** Chooses a row of the barn menu (left soft key), after putting down a chosen animal. */
    static void menu(String label) throws InterruptedException {
        if (OverlayManager.getTopScreen().leftButton == null)
            Emulator.press(-7);
        Emulator.press(-6);
        Emulator.choose(label);
    }

    /** Chooses an animal (the first unless one is chosen already) and a row of its menu. */
    static void animalMenu(String label) throws InterruptedException {
        if (OverlayManager.getTopScreen().rightButton.label.equals("Vật nuôi"))
            Emulator.press(-5);
        Emulator.press(-5);
        Emulator.choose(label);
    }

    /** The bag's slot of an item (id, count, unit sale price), as the last barn scene showed it. */
    static long[] slot(int item) {
        for (int i = 0; i < ItemSlots.slots.length; i++)
            if (ItemSlots.slots[i] != null && ItemSlots.slots[i][0] == item)
                return ItemSlots.slots[i];
        return new long[] { item, 0, 0 };
    }

    static long bag(int item) {
        return slot(item)[1];
    }

    /** The text lines of the dialog on top, joined by newlines. */
    static String dialogText() throws Exception {
        java.lang.reflect.Field rows = Dialog.class.getDeclaredField("rowTexts");
        rows.setAccessible(true);
        StringBuffer text = new StringBuffer();
        java.util.Vector lines = (java.util.Vector) rows.get(OverlayManager.getInstance().vfDialogs().lastElement());
        for (int i = 0; i < lines.size(); i++)
            text.append(lines.elementAt(i)).append('\n');
        return text.toString();
    }

    static long coins() {
        return EventDispatcher.currentPlayer.price;
    }

    /** One barn op and its fields, as the raw client sends it after the -70 action header. */
    interface Op {
        void write(DataOutputStream out) throws IOException;
    }

    /** Op 32: buys an animal of VFBarnRules.SPECIES[kind]. */
    static Op animal(int kind) {
        return out -> {
            out.writeByte(32);
            out.writeInt(VFBarnRules.SPECIES[kind]);
            out.writeLong(VFBarnRules.BUY[kind]);
        };
    }

    /** Op 33: buys quantity of the shop's item VFBarnRules.IDS[index]. */
    static Op feed(int index, int quantity) {
        return out -> {
            out.writeByte(33);
            out.writeInt(VFBarnRules.IDS[index]);
            out.writeInt(quantity);
            out.writeLong(VFBarnRules.PRICES[index]);
        };
    }

    /** Op 36: feeds the animal with this id and version. */
    static Op feeding(int id, long version, int food) {
        return out -> {
            out.writeByte(36);
            out.writeInt(id);
            out.writeLong(version);
            out.writeInt(food);
        };
    }

    /** Logs the account in on its own connection and applies these barn ops to its barn. */
    static void setUp(String name, Op... ops) throws IOException {
        Socket socket = new Socket("localhost", Emulator.server.port());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream payload = new DataOutputStream(bytes);
        payload.writeUTF(name);
        payload.writeUTF("matkhau");
        send(out, 3, bytes);
        read(in, 3);
        bytes.reset();
        payload.writeByte(1);
        payload.writeByte(0);
        payload.writeUTF("1e9ac707f4a6b645decdddcdf82ca38716af9839163087a445adaea2ff6ee07a");
        send(out, -70, bytes);
        DataInputStream snapshot = read(in, -70);
        snapshot.skipBytes(6);
        snapshot.readUTF();
        long sequence = snapshot.readLong();
        for (Op op : ops) {
            bytes.reset();
            payload.writeByte(1);
            payload.writeByte(1);
            payload.writeLong(++sequence);
            op.write(payload);
            send(out, -70, bytes);
            read(in, -72);
        }
        socket.close();
    }

    private static void send(DataOutputStream out, int type, ByteArrayOutputStream payload) throws IOException {
        out.writeInt(payload.size() + 1);
        out.writeByte(type);
        payload.writeTo(out);
        out.flush();
    }

    /** Skips frames up to the first of this type and returns its payload. */
    private static DataInputStream read(DataInputStream in, int type) throws IOException {
        while (true) {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            if (frame[0] == type)
                return new DataInputStream(new java.io.ByteArrayInputStream(frame, 1, frame.length - 1));
        }
    }
}
