/*
 * Test support: starts the stand-in server on a free port and GameMidlet headless in MicroEmulator
 * (a 240x320 screen, the record store in memory, the game's classes from the test class path)
 * pointed at it, and drives the game the way a player does: keys through MainCanvas, menu rows
 * chosen with the arrow keys, and waits for the screen or dialog the game should reach.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.Headless;

import standin.GameServer;

final class Emulator {
    static GameServer server;

    private Emulator() {
    }

    interface Condition {
        boolean holds();
    }

    /** Starts the server and the game; extra holds more application properties. */
    static void start(String extra) throws IOException, InterruptedException {
        server = new GameServer(0).start();
        File jad = File.createTempFile("farm", ".jad");
        jad.deleteOnExit();
        Writer out = new FileWriter(jad);
        out.write("MIDlet-Name: Farm\nMIDlet-Vendor: Farm\nMIDlet-Version: 1.0\nMIDlet-1: Farm,,GameMidlet\n"
                + "Server-Host: localhost\nServer-Port: " + server.port() + "\n" + extra);
        out.close();
        Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system",
                "--propertiesjad", jad.getPath(), "GameMidlet" });
        await("the title screen", () -> OverlayManager.getTopScreen() instanceof LoginScreen);
    }

    static void await(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (condition.holds())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what + " (screen " + OverlayManager.getTopScreen()
                + ", dialog " + dialog() + ")");
    }

    static void press(int keyCode) throws InterruptedException {
        MainCanvas.getInstance().keyPressed(keyCode);
        MainCanvas.getInstance().keyReleased(keyCode);
        Thread.sleep(60);
    }

    static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++)
            press(text.charAt(i));
    }

    /** From the title screen: opens the login form and fills it in. */
    static LoginScreen loginForm(String name, String password) throws InterruptedException {
        LoginScreen login = (LoginScreen) OverlayManager.getTopScreen();
        if (login.state == 0) {
            press('5');
            // The fields slide in over three ticks and take no keys meanwhile.
            Thread.sleep(400);
        }
        type(name);
        press(-2);
        type(password);
        return login;
    }

    /** From the title screen: "Đăng kí", the form filled in and sent, up to the retype dialog. */
    static LoginScreen registerForm(String name, String password) throws InterruptedException {
        LoginScreen login = loginForm("", "");
        press(-6);
        choose("Đăng kí");
        // The fields slide in again and take no keys meanwhile.
        Thread.sleep(400);
        type(name);
        press(-2);
        type(password);
        press(-5);
        awaitDialog("Nhập lại mật khẩu");
        return login;
    }

    /** Logs in from the title screen and waits for the main menu. */
    static void login(String name, String password) throws InterruptedException {
        loginForm(name, password);
        press(-5);
        await("the main menu", () -> OverlayManager.getTopScreen() instanceof RacingMenuScreen);
    }

    /** Chooses the popup menu row with this label. */
    static void choose(String label) throws InterruptedException {
        await("a menu with " + label, () -> row(label) >= 0);
        int row = row(label);
        for (int i = 0; i < row; i++)
            press(-2);
        press(-5);
    }

    private static int row(String label) {
        OverlayManager overlay = OverlayManager.getInstance();
        Command2[] rows = overlay.vfMenuRows();
        if (!overlay.vfMenuShowing() || rows == null)
            return -1;
        for (int i = 0; i < rows.length; i++)
            if (label.equals(rows[i].label))
                return i;
        return -1;
    }

    /** The title of the dialog on top, or null. */
    static String dialog() {
        Vector dialogs = OverlayManager.getInstance().vfDialogs();
        if (dialogs.isEmpty())
            return null;
        try {
            Field title = Dialog.class.getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(dialogs.lastElement());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void awaitDialog(String title) throws InterruptedException {
        await("the dialog \"" + title + "\" (on top: " + dialog() + ")", () -> title.equals(dialog()));
    }
}
