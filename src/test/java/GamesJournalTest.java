/*
 * A bet is written to the bet journal before it is sent. When its receipt never came (the game
 * closed or the connection dropped), the next login looks the request up, sends the bet the server
 * never got again with the same request, and the receipt clears the journal.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class GamesJournalTest {
    @Test
    public void journalReplayedAtTheNextLogin() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        Emulator.server.give("nongdan", 100000, 0, 0);
        String request = "0123456789abcdef0123456789abcdef";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream bet = new DataOutputStream(bytes);
        bet.writeByte(1);
        bet.writeByte(2);
        bet.writeUTF(request);
        bet.writeUTF("f932fbc5c4769b8c95b7160648b93443853d9e90d40352b4a8b5bb77ff1bed83");
        bet.writeByte(1);
        bet.writeLong(10000);
        bet.writeBoolean(true);
        RecordStore store = RecordStore.openRecordStore("ve2_1", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
        Emulator.login("nongdan", "matkhau");
        Emulator.await("the receipt", () -> VFEntertainment.latest() != null && !VFEntertainment.pending());
        VFETicket ticket = VFEntertainment.latest();
        assertEquals(request, ticket.request);
        assertEquals(105000 - 10000 + ticket.paid, EventDispatcher.currentPlayer.price);
        store = RecordStore.openRecordStore("ve2_1", false);
        assertEquals(0, store.getRecordSize(1));
        store.closeRecordStore();
    }
}
