/*
 * Test support for the entertainment and the mini-games: opens the entertainment menu and its
 * games from the main menu, bets on the race, reads dialogs, and plays other players through a
 * small raw client (frames of an int length, the type byte and the payload) that logs in and
 * sends requests.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Vector;

final class GamesSupport {
    private GamesSupport() {
    }

    /** Registers an account (password "matkhau") with these extra coins and logs it in. */
    static void login(String name, long coins) throws InterruptedException {
        Emulator.server.register(name, "matkhau");
        Emulator.server.give(name, coins, 0, 0);
        Emulator.login(name, "matkhau");
    }

    /** From the main menu: the entertainment menu ("Giải trí" on the farm menu). */
    static DiceGameScreen2 menu() throws InterruptedException {
        Emulator.press(-5);
        Emulator.await("the farm", () -> OverlayManager.getTopScreen() instanceof FarmView);
        Emulator.press(-6);
        Emulator.choose("Giải trí");
        Emulator.await("the entertainment menu", () -> OverlayManager.getTopScreen() instanceof DiceGameScreen2);
        return (DiceGameScreen2) OverlayManager.getTopScreen();
    }

    /** From the main menu: a game of the entertainment menu (0 the race, 1 Tài/Xỉu), its rules read. */
    static MiniGameScreen enter(int tile) throws InterruptedException {
        menu();
        if (tile == 1)
            Emulator.press(-4);
        Emulator.press(-5);
        Emulator.await("the game", () -> OverlayManager.getTopScreen() instanceof RaceScreen
                || OverlayManager.getTopScreen() instanceof VFDice);
        Emulator.await("the rules", () -> VFEntertainment.ready());
        return OverlayManager.getTopScreen();
    }

    /** On the race screen: waits for a round open for at least 30 s more, moving the clock on if need be. */
    static void openRound() throws InterruptedException {
        Emulator.await("the race view", () -> VFEntertainment.state()[3] > 0);
        long[] state = VFEntertainment.state();
        if (state[8] == 0 || state[4] - state[7] < 30) {
            Emulator.server.advance(state[6] - state[7] + 1);
            Emulator.await("the next round", () -> VFEntertainment.state()[3] > state[3] && VFEntertainment.state()[8] == 1);
        }
    }

    /** On the race screen: buys ticket 1–2 for 10.000 xu. */
    static void betRace() throws InterruptedException {
        Emulator.press(-6);
        Emulator.choose("Đặt vé cược");
        Emulator.press(-5);
        Emulator.press(-5);
        Emulator.awaitDialog("Cược vé 1-2?");
        Emulator.press(-5);
        Emulator.awaitDialog("Đã nhận vé 1-2, cược 10.000 xu.");
        Emulator.press(-7);
    }

    /** The text of the dialog on top, its lines joined. */
    static String text() throws Exception {
        Vector dialogs = OverlayManager.getInstance().vfDialogs();
        Field rows = Dialog.class.getDeclaredField("rowTexts");
        rows.setAccessible(true);
        StringBuilder text = new StringBuilder();
        for (Object line : (Vector) rows.get(dialogs.lastElement()))
            text.append(text.length() > 0 ? " " : "").append(line);
        return text.toString();
    }

    /** Waits longer than Emulator.await, for a race or a timed game. */
    static void awaitLong(String what, Emulator.Condition condition) throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            try {
                Emulator.await(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 3)
                    throw e;
            }
        }
    }

    /** Another player on his own connection, with 100.000 xu more. */
    static final class Raw {
        private final Socket socket;
        private final DataOutputStream out;
        private final DataInputStream in;
        final int id;

        Raw(String name) throws IOException {
            Emulator.server.register(name, "matkhau");
            Emulator.server.give(name, 100000, 0, 0);
            socket = new Socket("localhost", Emulator.server.port());
            out = new DataOutputStream(socket.getOutputStream());
            in = new DataInputStream(socket.getInputStream());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(name);
            new DataOutputStream(bytes).writeUTF("matkhau");
            send(3, bytes.toByteArray());
            id = read(3).readInt();
        }

        /** Sends a request made of ints. */
        void send(int type, int... values) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int value : values)
                new DataOutputStream(bytes).writeInt(value);
            send(type, bytes.toByteArray());
        }

        void send(int type, byte[] payload) throws IOException {
            out.writeInt(payload.length + 1);
            out.writeByte(type);
            out.write(payload);
            out.flush();
        }

        /** Skips frames up to the first of this type and returns its payload. */
        DataInputStream read(int type) throws IOException {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                if (frame[0] == type)
                    return new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
            }
        }

        /** Skips dice-room messages (109) up to the first of this kind. */
        DataInputStream room(int kind) throws IOException {
            while (true) {
                DataInputStream message = read(109);
                if (message.readInt() == kind)
                    return message;
            }
        }
    }
}
