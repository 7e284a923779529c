/*
 * The checks a bet rests on: a stake outside 10.000..100.000.000 or not a multiple of 10 is refused
 * before it is sent, and by the server too; while a bet waits for its receipt a receipt of another
 * request is refused without losing the bet, and no other bet is taken.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class GamesBetChecksTest {
    private static final String HASH = "f932fbc5c4769b8c95b7160648b93443853d9e90d40352b4a8b5bb77ff1bed83";

    @Test
    public void stakesPendingBetAndReceipts() throws Exception {
        Emulator.start("");
        GamesSupport.login("nongdan", 100000);
        VFDice dice = (VFDice) GamesSupport.enter(1);
        Emulator.press(-6);
        for (String stake : new String[] { "5000", "100000010", "10005" }) {
            stake(stake);
            Emulator.press(-6);
            Emulator.awaitDialog("Cược từ 10.000 đến 100.000.000 xu, bội số 10.");
            Emulator.press(-7);
        }
        assertEquals(1, dice.phase());

        GamesSupport.Raw other = new GamesSupport.Raw("hangxom");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream bet = new DataOutputStream(bytes);
        bet.writeByte(1);
        bet.writeByte(2);
        bet.writeUTF("0123456789abcdef0123456789abcdef");
        bet.writeUTF(HASH);
        bet.writeByte(1);
        bet.writeLong(5000);
        bet.writeBoolean(true);
        other.send(-74, bytes.toByteArray());
        DataInputStream refusal = other.read(-74);
        assertEquals(1, refusal.readUnsignedByte());
        assertEquals(2, refusal.readUnsignedByte());
        assertFalse(refusal.readBoolean());
        assertEquals("BAD_STAKE", refusal.readUTF());

        stake("20000");
        Emulator.press(-6);
        Emulator.awaitDialog("Cược Xỉu?");
        // While the test holds the game's lock the receipt waits, so the bet stays pending.
        synchronized (OverlayManager.getInstance()) {
            Emulator.press(-5);
            assertTrue(VFEntertainment.pending());
            VFEntertainment.receive(new Packet(receipt("00000000000000000000000000000000")));
            assertTrue(VFEntertainment.pending());
            assertEquals("Chưa đọc được xác nhận. Giữ vé cũ để kiểm tra lại.", VFEntertainment.status());
            assertEquals(105000, EventDispatcher.currentPlayer.price);
            // A fresh Tài/Xỉu screen takes no second bet.
            Emulator.press(-7);
            Emulator.press(-4);
            Emulator.press(-5);
            Emulator.press(-6);
            Emulator.press(-6);
        }
        Emulator.awaitDialog("Vé trước chưa rõ kết quả. Hãy kết nối lại để kiểm tra.");
        Emulator.await("the receipt", () -> !VFEntertainment.pending());
        assertEquals(105000 - 20000 + VFEntertainment.latest().paid, EventDispatcher.currentPlayer.price);
    }

    /** Replaces the stake field's text. */
    private static void stake(String stake) throws InterruptedException {
        for (int i = 0; i < 10; i++)
            Emulator.press(-7);
        Emulator.type(stake);
    }

    /** A well-formed settled Tài/Xỉu receipt (-74 kind 2) of this request. */
    private static byte[] receipt(String request) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(-74);
        out.writeByte(1);
        out.writeByte(2);
        out.writeBoolean(true);
        out.writeLong(500000);
        out.writeBoolean(false);
        out.writeUTF("11111111111111111111111111111111");
        out.writeUTF(request);
        out.writeUTF(HASH);
        out.writeByte(2);
        out.writeBoolean(true);
        out.writeLong(20000);
        out.writeLong(38000);
        out.writeLong(38000);
        out.writeLong(-1);
        out.writeUTF("Xỉu");
        out.writeLong(1);
        out.writeLong(1);
        out.writeByte(3);
        out.write(new byte[] { 1, 2, 3 });
        out.writeByte(0);
        return bytes.toByteArray();
    }
}
