/*
 * Test support for the settings, help, notice and payment tests: a new player on the own farm,
 * the settings menu's rows, the text of the dialog on top and the links the game asked the phone
 * to open.
 */
import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.ui.Message;

final class SettingsSupport {
    /** What the emulator was asked to show, among it the links handed to the phone. */
    static final Vector<String> messages = new Vector<String>();

    private SettingsSupport() {
    }

    /** Starts the game, registers and logs in a new player and opens the own farm. */
    static void farm() throws Exception {
        Message.addListener((level, title, text, thrown) -> messages.addElement(title + " " + text));
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        Emulator.login("nongdan", "matkhau");
        Emulator.press(-5);
        Emulator.await("the own farm", () -> OverlayManager.getTopScreen() instanceof FarmView
                && VFWorld.owner == EventDispatcher.currentPlayer.count);
    }

    /** Chooses a row of the settings menu, from the farm. */
    static void settings(String row) throws InterruptedException {
        Emulator.press(-6);
        Emulator.choose("Cài đặt");
        Emulator.choose(row);
    }

    /** The text under the title of the dialog on top. */
    static String text() throws Exception {
        Field rows = Dialog.class.getDeclaredField("rowTexts");
        rows.setAccessible(true);
        Vector dialogs = OverlayManager.getInstance().vfDialogs();
        StringBuffer text = new StringBuffer();
        for (Object line : (Vector) rows.get(dialogs.lastElement()))
            text.append(line).append(' ');
        return text.toString().trim();
    }

    /** Closes the dialog on top with its right soft key. */
    static void close() throws InterruptedException {
        int count = OverlayManager.getInstance().vfDialogs().size();
        Emulator.press(-7);
        Emulator.await("the dialog to close", () -> OverlayManager.getInstance().vfDialogs().size() < count);
    }
}
