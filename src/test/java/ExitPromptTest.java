/*
 * "Thoát" on the main menu asks "Bạn muốn thoát?" first, and "Ok" ends the MIDlet.
 */
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitPromptTest {
    @Test
    public void exitFromMainMenuAsksFirst() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        Emulator.login("nongdan", "matkhau");
        Emulator.press(-7);
        Emulator.awaitDialog("Bạn muốn thoát?\ngame.example");
        assertSame(MainCanvas.getInstance().midlet, MIDletBridge.getCurrentMIDlet());
        Emulator.press(-5);
        Emulator.await("the game to end", () -> MIDletBridge.getCurrentMIDlet() != MainCanvas.getInstance().midlet);
    }
}
