/*
 * Tài/Xỉu: the player picks a side and a stake, "Lắc bình" and "Đồng ý" send the bet, the server
 * throws the three dice, and "Mở bình" shows them with the win (190%) or the loss, as the server
 * booked it.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GamesDiceTest {
    @Test
    public void oneRound() throws Exception {
        Emulator.start("");
        GamesSupport.login("nongdan", 100000);
        VFDice dice = (VFDice) GamesSupport.enter(1);
        Emulator.press(-4);
        assertEquals("Tiếp", dice.leftButton.label);
        Emulator.press(-6);
        assertEquals("Lắc bình", dice.leftButton.label);
        Emulator.press(-6);
        Emulator.awaitDialog("Cược Tài?");
        Emulator.press(-5);
        Emulator.await("the shaken cup", () -> dice.phase() == 4);
        assertEquals("Mở bình", dice.leftButton.label);
        Emulator.press(-6);
        Emulator.await("the dice", () -> dice.phase() == 2);
        VFETicket ticket = VFEntertainment.latest();
        int total = ticket.outcome[0] + ticket.outcome[1] + ticket.outcome[2];
        assertEquals(total > 10 ? 19000 : 0, ticket.paid);
        assertEquals(105000 - 10000 + ticket.paid, EventDispatcher.currentPlayer.price);
        assertEquals("Chơi tiếp", dice.leftButton.label);
    }
}
