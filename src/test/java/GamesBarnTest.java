/*
 * In the barn the server offers its mini-games in turn: the egg game, played to the end of its
 * time, scores the eggs caught in the basket (it stays under the middle hen) and its reward is
 * paid by the server; back in the barn the Stable game is offered, played and rewarded alike.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GamesBarnTest {
    @Test
    public void eggAndStableGames() throws Exception {
        Emulator.start("");
        GamesSupport.login("nongdan", 0);
        barn();
        Emulator.awaitDialog("Gà đang đẻ trứng! Bạn có muốn hứng trứng không?");
        Emulator.press(-5);
        Emulator.await("the egg game", () -> OverlayManager.getTopScreen() instanceof ChickenEggGame);
        GamesSupport.awaitLong("the time up", () -> "Đã hết giờ".equals(Emulator.dialog()));
        int score = ChickenEggGame.getScore();
        Emulator.press(-7);
        Emulator.awaitDialog("Bạn được " + score + " điểm: nhận " + score * 100 + " xu và " + score + " kinh nghiệm.");
        assertEquals(5000 + score * 100, EventDispatcher.currentPlayer.price);
        assertTrue(OverlayManager.getTopScreen() instanceof FarmScene);
        // Closes the message and goes back to the main menu, then into the barn again.
        Emulator.press(-7);
        Emulator.press(-6);
        Emulator.choose("Về menu chính");
        barn();
        Emulator.awaitDialog("Gia súc sổng chuồng! Bạn có muốn lùa chúng về chuồng không?");
        Emulator.press(-5);
        Emulator.await("the Stable game", () -> OverlayManager.getTopScreen() instanceof Stable);
        GamesSupport.awaitLong("the end", () -> "Đã hết giờ".equals(Emulator.dialog()));
        int penned = Stable.getScore();
        Emulator.press(-7);
        Emulator.awaitDialog("Bạn được " + penned + " điểm: nhận " + penned * 100 + " xu và " + penned + " kinh nghiệm.");
    }

    /** From the main menu: the barn (its second entry). */
    private static void barn() throws InterruptedException {
        Emulator.await("the main menu", () -> OverlayManager.getTopScreen() instanceof RacingMenuScreen);
        RacingMenuScreen menu = (RacingMenuScreen) OverlayManager.getTopScreen();
        while (menu.vfChoice() != 1)
            Emulator.press(-2);
        Emulator.press(-5);
        Emulator.await("the barn", () -> OverlayManager.getTopScreen() instanceof FarmScene);
    }
}
