/*
 * Tending: a new crop is dry until watered, weeds come a third of the way through its growing and
 * worms two thirds; each job clears its trouble for a point of XP, and a job with nothing to clear
 * is refused.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarmCareTest {
    @Test
    public void waterWeedsAndWorms() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        FarmPlay.job("Củ cải (5)");
        assertEquals(1, FarmPlay.plot()[11]);
        FarmPlay.job("Tưới nước");
        assertEquals(0, FarmPlay.plot()[11]);
        FarmPlay.job("Nhổ cỏ");
        Emulator.awaitDialog("Ô đất không có cỏ.");
        Emulator.press(-7);

        Emulator.server.advance(200);
        FarmPlay.sync();
        assertEquals(1, FarmPlay.plot()[12]);
        assertEquals(0, FarmPlay.plot()[13]);
        FarmPlay.job("Nhổ cỏ");
        assertEquals(0, FarmPlay.plot()[12]);

        Emulator.server.advance(200);
        FarmPlay.sync();
        assertEquals(1, FarmPlay.plot()[13]);
        FarmPlay.job("Bắt sâu");
        assertEquals(0, FarmPlay.plot()[13]);
        assertEquals(4, EventDispatcher.currentPlayer.xp);
    }
}
