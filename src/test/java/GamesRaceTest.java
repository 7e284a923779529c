/*
 * Betting on the ostrich race: a ticket bought while betting is open costs its stake at once;
 * when betting closes the server draws the order, the race is run to it, and the end shows the
 * winner and the ticket's payout (190% if one of its two ostriches won), which the coins hold.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GamesRaceTest {
    @Test
    public void betWatchAndGetTheResult() throws Exception {
        Emulator.start("");
        GamesSupport.login("nongdan", 100000);
        RaceScreen race = (RaceScreen) GamesSupport.enter(0);
        GamesSupport.openRound();
        GamesSupport.betRace();
        assertEquals(95000, EventDispatcher.currentPlayer.price);
        long[] state = VFEntertainment.state();
        Emulator.server.advance(state[4] - state[7] + 1);
        Emulator.await("the race", () -> race.vfRaceMode() == 5);
        GamesSupport.awaitLong("the end of the race",
                () -> Emulator.dialog() != null && Emulator.dialog().startsWith("Đã kết thúc cuộc đua."));
        String result = Emulator.dialog();
        int winner = result.charAt("Đã kết thúc cuộc đua. Đà điểu ".length()) - '0';
        long paid = winner <= 2 ? 19000 : 0;
        assertTrue(result, result.endsWith("Vé của bạn: cược 10.000, nhận " + VFMoney.format(paid) + " xu."));
        Emulator.await("the payout", () -> EventDispatcher.currentPlayer.price == 95000 + paid);
        assertEquals("Vé / kết quả", race.rightButton.label);
    }
}
