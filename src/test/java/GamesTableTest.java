/*
 * The multiplayer dice table: the player who sits first holds the turn, sets the stake, starts
 * once the others are ready, sees the result when the dice stop, and may kick a player who is not
 * ready; the other player is a raw client. A shake or coin update that still lists the kicked
 * player is read past him. "Thoát" leaves the table for the own farm.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class GamesTableTest {
    @Test
    public void readyStartBetKick() throws Exception {
        Emulator.start("");
        GamesSupport.login("nongdan", 100000);
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-5);
        Emulator.await("the table", () -> OverlayManager.getTopScreen() instanceof DiceGameScreen);
        DiceGameScreen table = (DiceGameScreen) OverlayManager.getTopScreen();
        GamesSupport.Raw other = new GamesSupport.Raw("hangxom");
        other.send(7, 0);
        int id = other.room(8).readInt();
        Emulator.await("the other player", () -> table.players.size() == 2);
        Emulator.press(-6);
        Emulator.choose("Đặt cược");
        Emulator.awaitDialog("Đặt cược");
        Emulator.type("2000");
        Emulator.press(-5);
        Emulator.await("the stake", () -> table.betAmount == 2000);
        other.send(109, id, 2);
        CoinFloatText them = (CoinFloatText) table.players.elementAt(1);
        Emulator.await("the other ready", () -> them.ready);
        assertEquals("Bắt đầu", table.rightButton.label);
        Emulator.press(-5);
        DataInputStream shake = other.room(3);
        shake.readInt();
        int[] totals = new int[2];
        for (int i = 0; i < 2; i++) {
            shake.readInt();
            shake.readLong();
            totals[i] = shake.readInt() + shake.readInt();
        }
        GamesSupport.awaitLong("the result", () -> "Kết quả".equals(Emulator.dialog()));
        String text = GamesSupport.text();
        assertEquals(totals[0] > totals[1] ? "nongdan thắng:" + totals[0] + " nút."
                : totals[1] > totals[0] ? "hangxom thắng:" + totals[1] + " nút."
                : "nongdan, hangxom hòa với " + totals[0] + " nút", text);
        assertEquals(totals[0] > totals[1] ? 107000 : totals[0] < totals[1] ? 103000 : 105000,
                ((CoinFloatText) table.players.elementAt(0)).timestamp);
        // "Xong", "Tiếp tục", then the menu's "Kick": the other player is not ready any more.
        Emulator.press(-5);
        Emulator.press(-5);
        Emulator.press(-6);
        Emulator.choose("Kick");
        Emulator.await("the kick", () -> table.players.size() == 1);
        other.room(15);
        // A shake and a coin update that still list the kicked player: his fields are passed over
        // and the player's own entry after them is read as sent.
        CoinFloatText me = (CoinFloatText) table.players.elementAt(0);
        MPExtension.getInstance().onPacket(room(3, 2, other.id, 1, 1, 1, me.id, 90000, 3, 4));
        Emulator.await("the shake", () -> me.timestamp == 90000);
        assertEquals(3, me.dice[0].slotIndex);
        assertEquals(4, me.dice[1].slotIndex);
        MPExtension.getInstance().onPacket(room(7, 2, other.id, 1, me.id, 95000));
        Emulator.await("the coins", () -> me.timestamp == 95000);
        // "Thoát", "Ok".
        Emulator.press(-7);
        Emulator.press(-5);
        Emulator.await("the own farm", () -> OverlayManager.getTopScreen() instanceof FarmView);
    }

    /** A dice-room message (109) as the server sends it: the kind, the count, then per entry an id, a long and the rest ints. */
    private static Packet room(int kind, int count, long... fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(109);
        out.writeInt(kind);
        out.writeInt(count);
        int perEntry = fields.length / count;
        for (int i = 0; i < fields.length; i++) {
            if (i % perEntry == 1)
                out.writeLong(fields[i]);
            else
                out.writeInt((int) fields[i]);
        }
        return new Packet(bytes.toByteArray());
    }
}
