/*
 * Singleton that holds the loading dialogs, a lazily built LoginScreen and a level-up coin burst.
 * start begins the burst, and update, called each frame, advances it one tick per call and toggles
 * a blink flag every half second of OverlayManager time. paint draws the coins and, on blink-on
 * frames, the visible part icons. After six bursts the animation stops and a congratulation
 * message with the current level is shown.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

// Level-up burst animation, blinking part icons and the shared loading dialogs.
public final class LoadingScreen {
	
  private static LoadingScreen instance;
  public InventoryScreen inventoryScreen  = null;
  public DiceGameScreen2 gamesMenu = null;
  public RaceScreen raceScreen = null;
  public LoginScreen loginScreen = null;
  private boolean animating  = false;
  private int originX;
  private int originY;
  private int[] pointX;
  private int[] pointY;
  private int burstCount;
  private int tick;
  private Random random;
  private long lastTime;
  private long nowTime;
  private long blinkTime;
  private boolean[] partVisible = new boolean[4];
  private boolean blinkOn       = false;
  public Dialog loadingLabel;
  public Dialog connectingLabel;
  public Dialog loggingInLabel;

  public static LoadingScreen getInstance() {
    if (instance == null) {
      instance = new LoadingScreen();
    }

    return instance;
  }

  /**
   * Needs getInstance to have run, since it reads instance directly. The LoginScreen is created on
   * the first call and reused until release.
   */
  public static LoginScreen getLoginScreen() {
    if (instance.loginScreen == null) {
      instance.loginScreen = new LoginScreen();
    }
    return instance.loginScreen;
  }

  /**
   * Does nothing if no LoginScreen exists. Otherwise it frees the screen's images, forgets it and
   * requests garbage collection, so the next getLoginScreen builds a new one.
   */
  public static void release() {
    if (instance.loginScreen == null) {
      return;
    }
    (instance.loginScreen).releaseImages();
    instance.loginScreen = null;
    System.gc();
  }

  /**
   * loggingInLabel holds the logging-in text, and connectingLabel holds the connecting text shown
   * without an icon.
   */
  private LoadingScreen() {
    loggingInLabel = new Dialog(Resources.font, "Đang đăng nhập...", true);
    connectingLabel = new Dialog(Resources.font, "Đang kết nối...", true);
    (connectingLabel).iconImage = null;
    loadingLabel = new Dialog(Resources.font, "Đang tải dữ liệu...", true);
  }

  public final void start() {
    animating = true;
    burstCount = 0;
    // Seeded from the clock so each level-up burst differs.
    random = new Random(System.currentTimeMillis());
    randomizePoints();
  }

  private void randomizePoints() {
    tick = 0;
    int n = 10;
    pointX = new int[n];
    pointY = new int[n];
    // nextInt() % k lies between -(k-1) and k-1, so the origin falls within centerX - 21 pixels of
    // centerX: with centerX 120 that is 21 to 219. The ten points then lie within 49 pixels of the
    // origin.
    originX = random.nextInt() % (MainCanvas.screenCenterX - 20) + MainCanvas.screenCenterX;
    originY = random.nextInt() % (MainCanvas.screenCenterY - 20) + MainCanvas.screenCenterY;

    for (int i = 0; i < 10; i++) {
      pointX[i] = random.nextInt() % 50 + originX;
      pointY[i] = random.nextInt() % 50 + originY;
    }

  }

  public final void paint(Graphics g) {
    if (animating) {
      int x = originX;
      int y = originY;

      for (int i = 0; i < 10; i++) {
        // Each coin moves in a straight line from the origin toward its point: at tick 0 all coins
        // sit on the origin, at tick 5 they are halfway, and at tick 10 each is on its point.
        x = originX + (pointX[i] - originX) * tick / 10;
        y = originY + (pointY[i] - originY) * tick / 10;
        OverlayManager.getInstance().drawRewardCoin(g, x, y, 0);
      }

    }
    // Icons start at (20, 45), and each visible one pushes the next right by its width plus 5, so
    // hidden parts leave no gap.
    int ix = 20;
    int iy = 45;
    if (blinkOn) {
      if (partVisible[0]) {
        g.drawImage(Resources.assets.firstIcon, ix, iy, 0);
        ix += Resources.assets.firstIcon.getWidth() + 5;
      }
      if (partVisible[1]) {
        g.drawImage(Resources.assets.secondIcon, ix, iy, 0);
        ix += Resources.assets.secondIcon.getWidth() + 5;
      }
      if (partVisible[2]) {
        g.drawImage(Resources.assets.thirdIcon, ix, iy, 0);
        ix += Resources.assets.thirdIcon.getWidth() + 5;
      }
      if (partVisible[3]) {
        g.drawImage(Resources.assets.fourthIcon, ix, iy, 0);
      }
    }
  }

  public final void update() {
    nowTime = (OverlayManager.getInstance()).now;
    if (animating) {
      long n = System.currentTimeMillis();
      // The difference is not negative on a normal clock, so one tick passes per update call.
      if (n - lastTime >= 0L) {
        lastTime = n;
        tick += 1;
        // After tick 10 a new burst starts. burstCount counts finished bursts, and the sixth one ends
        // the animation.
        if (tick > 10) {
          randomizePoints();
          burstCount += 1;
          if (burstCount > 5) {
            animating = false;
            OverlayManager.getInstance().showMessage(new StringBuffer().append("Chúc mừng, cấp độ của bạn hiện giờ là ").append(EventDispatcher.currentPlayer.level).append("!!!").toString());
          }
        }
      }
    }
    // The blink flips once more than 500 ms of OverlayManager time has passed since the last flip.
    if (nowTime - blinkTime > 500L) {
      blinkOn = !blinkOn;
      blinkTime = nowTime;
    }
  }

  /**
   * idx must be 0 to 3, matching the four icons drawn in paint.
   */
  public final void setPartVisible(int idx, boolean visible) {
    partVisible[idx] = visible;
  }
}
