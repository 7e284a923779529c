/*
 * "Vé / kết quả của tôi" lists the player's tickets as the server keeps them: a race ticket just
 * bought waits for its race.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GamesTicketsTest {
    @Test
    public void myTicketsAndResults() throws Exception {
        Emulator.start("");
        GamesSupport.login("nongdan", 100000);
        GamesSupport.enter(0);
        GamesSupport.openRound();
        GamesSupport.betRace();
        Emulator.press(-6);
        Emulator.choose("Vé / kết quả của tôi");
        Emulator.awaitDialog("Vé / kết quả của tôi");
        String text = GamesSupport.text();
        assertTrue(text, text.equals("Vé 1-2 / 10.000 / Chờ đua"));
    }
}
