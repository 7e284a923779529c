/*
 * The game's one full-screen Canvas. start binds the MIDlet, reads the screen size and starts the
 * game-loop thread, which ticks the screen listener (the OverlayManager) about twenty times a
 * second and repaints. paint publishes the frame's Graphics in graphics and asks the listener to
 * draw. Keys go through VFInput, which calls back vfLegacyPressed and vfLegacyReleased with the
 * normalized code; taps go straight to the listener.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable {
    /**
     * Text anchors shared with RichTextRenderer: bit 1 centres on x, bit 8 right-aligns.
     */
    public static final int ANCHOR_LEFT = 0;
    public static final int ANCHOR_CENTER = Graphics.HCENTER;
    public static final int ANCHOR_RIGHT = Graphics.RIGHT;
    public static final int EMOTICON_ANCHOR = Graphics.LEFT | Graphics.VCENTER;
    /**
     * Anchors the drawing code passes both to images and to text: centred on x, and top-left.
     */
    public static final int ANCHOR_TOP_CENTER = Graphics.HCENTER | Graphics.TOP;
    public static final int ANCHOR_TOP_LEFT = Graphics.LEFT | Graphics.TOP;

    public static int screenWidth;
    public static int screenHeight;
    public static int screenCenterX;
    public static int screenCenterY;
    /**
     * The Graphics of the frame being painted; only valid during paint.
     */
    public static Graphics graphics;
    public static boolean gameStarted;
    /**
     * Held keys by keypad digit: 2 up, 8 down, 4 left, 6 right, 5 fire, and the digit keys
     * themselves.
     */
    public static boolean[] keyPressedState = new boolean[10];

    private static MainCanvas instance;
    private static MenuListener screen;

    public GameMidlet midlet;

    private MainCanvas() {
        setFullScreenMode(true);
        setSize(getWidth(), getHeight());
    }

    public static MainCanvas getInstance() {
        if (instance == null)
            instance = new MainCanvas();
        return instance;
    }

    public static void setScreen(MenuListener listener) {
        screen = listener;
    }

    public void start(GameMidlet midlet) {
        this.midlet = midlet;
        if (!gameStarted) {
            gameStarted = true;
            new Thread(this).start();
        }
    }

    private static void setSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        screenCenterX = width >> 1;
        screenCenterY = height >> 1;
    }

    protected void sizeChanged(int width, int height) {
        setSize(width, height);
    }

    public void run() {
        while (gameStarted) {
            long start = System.currentTimeMillis();
            try {
                if (screen != null) {
                    screen.onAction();
                    repaint();
                    serviceRepaints();
                }
            } catch (Exception e) {
                // A failing tick must not end the loop; the next one starts afresh.
                e.printStackTrace();
            }
            long rest = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        graphics = g;
        if (screen != null)
            screen.onClose();
    }

    protected void keyPressed(int keyCode) {
        VFInput.pressed(this, keyCode);
    }

    protected void keyReleased(int keyCode) {
        VFInput.released(this, keyCode);
    }

    protected void pointerPressed(int x, int y) {
        if (screen != null)
            screen.onSelectAt(x, y);
    }

    public void vfLegacyPressed(int key) {
        setKeyState(key, true);
        if (screen != null)
            screen.onSelect(key);
    }

    public void vfLegacyReleased(int key) {
        setKeyState(key, false);
    }

    private static void setKeyState(int key, boolean down) {
        int index = key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9 ? key - Canvas.KEY_NUM0
                : key == -1 ? 2 : key == -2 ? 8 : key == -3 ? 4 : key == -4 ? 6 : key == -5 ? 5 : -1;
        if (index >= 0)
            keyPressedState[index] = down;
    }
}
