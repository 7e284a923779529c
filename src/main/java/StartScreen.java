/*
 * First screen of the game. On its first tick it hands the overlay the shared font and the
 * default wait dialog, then replaces itself with the login screen, whose intro shows the title
 * and "Nhấn phím bất kì".
 */
import javax.microedition.lcdui.Graphics;

public final class StartScreen extends MiniGameScreen {
    public void update() {
        OverlayManager.font = Resources.font;
        OverlayManager.defaultDialog = LoadingScreen.getInstance().loadingLabel;
        OverlayManager.getInstance().setScreen(LoadingScreen.getLoginScreen());
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    public boolean keyPressed(int key) {
        return true;
    }
}
