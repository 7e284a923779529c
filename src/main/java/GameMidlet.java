/*
 * Boots the game as a MIDlet: the platform lifecycle callbacks are handed to VFMusic, vfStart
 * prepares MainCanvas, queues a StartScreen on the OverlayManager and shows the canvas, and
 * vfDestroy clears the started flag and closes Connection2.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
	public void vfStart()
	{
		MainCanvas.getInstance().start(this);
		if (MainCanvas.screenWidth > 320) {}
		if (MainCanvas.screenHeight > 320) {}
		OverlayManager.getInstance().pushScreen(new StartScreen());
		Display.getDisplay(this).setCurrent(MainCanvas.getInstance());
		MainCanvas.setScreen(OverlayManager.getInstance());
	}

	public void vfPause()
	{
	}

	public void vfDestroy(boolean unconditional)
	{
		MainCanvas.gameStarted = false;
		Connection2.getInstance().disconnect();
	}

	public final void startApp() {
		VFMusic.start(this);
	}

	public final void pauseApp() {
		VFMusic.pause(this);
	}

	public final void destroyApp(boolean unconditional) {
		VFMusic.destroy(this, unconditional);
	}
}
