/*
 * "Thoát" on the login menu ends the MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitFromLoginMenu() throws Exception {
        Emulator.start("");
        // Empty fields just open the form, so its menu can be reached.
        Emulator.loginForm("", "");
        Emulator.press(-6);
        Emulator.choose("Thoát");
        // The game has ended once the emulator's current MIDlet is no longer the game's.
        Emulator.await("the game to end", () -> MIDletBridge.getCurrentMIDlet() != MainCanvas.getInstance().midlet);
    }
}
