/*
 * The farm menu's "Giải trí" opens the entertainment menu: "Vào" enters the ostrich race or
 * Tài/Xỉu, each game's "Thoát" comes back to it, and its own "Thoát" asks first and goes back to
 * the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GamesMenuTest {
    @Test
    public void menuEntersBothGamesAndLeadsBack() throws Exception {
        Emulator.start("");
        GamesSupport.login("nongdan", 0);
        DiceGameScreen2 menu = GamesSupport.menu();
        assertEquals("Vào", menu.rightButton.label);
        Emulator.press(-5);
        Emulator.await("the race", () -> OverlayManager.getTopScreen() instanceof RaceScreen);
        Emulator.press(-7);
        Emulator.await("the menu again", () -> OverlayManager.getTopScreen() instanceof DiceGameScreen2);
        Emulator.press(-4);
        Emulator.press(-5);
        Emulator.await("Tài/Xỉu", () -> OverlayManager.getTopScreen() instanceof VFDice);
        Emulator.press(-7);
        Emulator.await("the menu again", () -> OverlayManager.getTopScreen() instanceof DiceGameScreen2);
        Emulator.press(-7);
        Emulator.awaitDialog("Bạn muốn thoát?\ngame.example");
        Emulator.press(-5);
        Emulator.await("the main menu", () -> OverlayManager.getTopScreen() instanceof RacingMenuScreen);
    }
}
