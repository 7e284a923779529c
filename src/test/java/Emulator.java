/*
 * Test support: starts GameMidlet headless in MicroEmulator (a 240x320 screen, the record store
 * in memory, the game's classes from the test class path) with the application properties given,
 * and drives it the way a player does: key presses through MainCanvas, and waits for the screen
 * the game should reach.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.microemu.app.Headless;

final class Emulator {
    private Emulator() {
    }

    interface Condition {
        boolean holds();
    }

    static void start(String properties) throws IOException {
        File jad = File.createTempFile("farm", ".jad");
        jad.deleteOnExit();
        Writer out = new FileWriter(jad);
        out.write("MIDlet-Name: Farm\nMIDlet-Vendor: Farm\nMIDlet-Version: 1.0\nMIDlet-1: Farm,,GameMidlet\n" + properties);
        out.close();
        Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system",
                "--propertiesjad", jad.getPath(), "GameMidlet" });
    }

    static void await(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.holds())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void press(int keyCode) throws InterruptedException {
        await("the canvas", () -> MainCanvas.getInstance().midlet != null);
        MainCanvas.getInstance().keyPressed(keyCode);
        MainCanvas.getInstance().keyReleased(keyCode);
        Thread.sleep(100);
    }
}
