/*
 * "Luật chơi" in the race menu shows the betting rules: the ticket pairs, Xỉu and Tài, the 190%
 * payout.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GamesRulesTest {
    @Test
    public void rulesAreShown() throws Exception {
        Emulator.start("");
        GamesSupport.login("nongdan", 0);
        GamesSupport.enter(0);
        Emulator.press(-6);
        Emulator.choose("Luật chơi");
        Emulator.awaitDialog("Luật giải trí");
        String text = GamesSupport.text();
        assertTrue(text, text.contains("Xỉu 3–10; Tài 11–18") && text.contains("190% tiền cược"));
    }
}
