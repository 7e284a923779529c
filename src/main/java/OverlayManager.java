/*
 * Keeps one shared overlay layer on top of a small stack of game screens: it ticks animation
 * timers, routes key and pointer input, and paints screens, dialogs, a sliding popup menu, a
 * floating reward readout, a wipe transition and a scrolling toast. Input and painting follow one
 * priority: the topmost dialog first, then an open menu, then the top screen. Screens live in a
 * fixed three-slot static array indexed by screenCount, while dialogs are a Vector whose last
 * element is the active one, with hasDialogs kept equal to its non-emptiness. Most mutators are
 * synchronized on the one instance from getInstance, so ticks, input and painting never
 * interleave.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class OverlayManager implements MenuListener
{
  public static String appVersion;

  private static boolean ready = false;

  public static int bgColor = 14256949;
  public static int shadowColor = 195056143;

  public static int menuSelectColor = 4857353;
  /**
   * Screen stack: slot 0 is the root and slot screenCount-1 the top; only slots below screenCount
   * are painted or offered keys.
   */
  private static MiniGameScreen[] screens = new MiniGameScreen[3];
  private static byte screenCount = 0;
  /**
   * The constructor overwrites this with 21. It sizes the soft-key bar, each menu row and the
   * pointer hit zone for soft keys.
   */
  public static int barHeight = 30;
  public static BitmapFont font;

  public static boolean landscape = false;
  /**
   * True when the screen's longer side is under 320 pixels, e.g. 176x208 portrait gives true and
   * 240x320 gives false.
   */
  public static boolean compact = false;

  public static Dialog defaultDialog;

  private static OverlayManager instance;
  private boolean screenReady;

  /**
   * Read by paint on a 0..10 scale while screenReady is false, and reset to 0 by setScreen.
   */
  public static byte loadProgress = 0;

  private long lastFrameTime;

  /**
   * Cycles 0..4 once per 100 ms; paint uses frame*14 as the x offset into the 14-pixel icon
   * strips.
   */
  public int frame = 0;
  private long lastBlinkTime;
  /**
   * Toggles between 0 and 1 once per 200 ms and drives the icon nudges in drawTabIcon and
   * drawActionIcon.
   */
  private int blinkFrame = 0;

  /**
   * Per-tick update. The timers advance at most one step per call however long the gap, because
   * the last time is reset to now. Every dialog is updated, not only the top one, and then each
   * transient overlay moves one step.
   */
  public synchronized void onAction() {
    this.now = System.currentTimeMillis();
    if (this.now - this.lastFrameTime > 100) {
      this.frame = (this.frame + 1) % 5;
      this.lastFrameTime = this.now;
    }

    if (this.now - this.lastBlinkTime > 200) {
      this.blinkFrame = (this.blinkFrame + 1) % 2;
      this.lastBlinkTime = this.now;
    }

    if (getTopScreen() != null)
      getTopScreen().update();

    if (this.hasDialogs) {
      for (int i = 0; i < this.dialogs.size(); i++) {
        Dialog dialog = (Dialog)this.dialogs.elementAt(i);
        dialog.update();
      }
    }

    if (this.menuShowing) {
      // The menu rises by menuSlideStep each tick and snaps onto menuSlideEnd once it is within
      // one step, so it arrives in about three ticks.
      if (Math.abs(this.menuY - this.menuSlideEnd) < this.menuSlideStep)
        this.menuY = this.menuSlideEnd;
      else
        this.menuY -= this.menuSlideStep;
    }

    if (this.rewardShowing) {
      // The reward text floats up 2 pixels per tick and disappears once a second has passed since
      // vfLegacyReward.
      if (this.now - this.rewardStartTime > 1000L)
        this.rewardShowing = false;
      else
        this.rewardY -= 2;
    }

    if (wipeShowing)
    {
      // Each tick moves the wipe a quarter screen width left, and it ends once its left edge is
      // 1.5 widths past the left side. With width 240 it goes from 240 to -360 in steps of 60,
      // which is 10 ticks.
      this.wipeX -= MainCanvas.screenWidth >> 2;
      if (this.wipeX <= -(MainCanvas.screenWidth * 3 / 2))
        this.wipeShowing = false;
    }

    if (this.toastShowing)
    {
      // The toast scrolls 2 pixels per tick and stops only when the right end of its text has left
      // the screen.
      this.toastX -= 2;
      if (this.toastX + this.toastWidth < 0)
        this.toastShowing = false;
    }
  }

  public synchronized void onSelect(int key) {
    MiniGameScreen screen = getTopScreen();
    if (screen == null)
      return;
    if (this.hasDialogs) {
      Dialog dialog = (Dialog)this.dialogs.lastElement();
      // The code maps -5, -6 and -7 to the dialog's center, left and right commands; any other key
      // goes to the dialog's keyPressed. A dialog swallows every key, so neither the menu nor the
      // screen sees it.
      if (key == -5)
      {
        if (dialog.rightButton != null)
          dialog.rightButton.onSelect();
      }
      else if (key == -6)
      {
        if (dialog.leftButton != null)
          dialog.leftButton.onSelect();
      }
      else if (key == -7)
      {
        if (dialog.softKey != null)
          dialog.softKey.onSelect();
      }
      else
      {
        dialog.keyPressed(key);
      }
      return;
    }
    if (this.menuShowing) {
      if (key == -7)
      {
        // -7 closes the menu without running anything. -5 closes it before running the selected
        // row, so a row that opens another menu or dialog is not hidden straight away.
        this.menuShowing = false;
      }
      else if (key == -5)
      {
        this.menuShowing = false;
        this.menuRows[this.menuSelected].onSelect();
      }
      else
      {
        // -2 moves the selection down and -1 moves it up, and both wrap; with 3 rows, -2 at index
        // 2 goes to 0. Other keys are ignored while the menu is open.
        switch (key) {
        case -2:
          this.menuSelected += 1;
          if (this.menuSelected > this.menuRows.length - 1)
            this.menuSelected = 0;
          break;
        case -1:
          this.menuSelected -= 1;
          if (this.menuSelected < 0)
            this.menuSelected = (byte)(this.menuRows.length - 1);
        }
      }
      return;
    }
    if (key == -5)
    {
      if (screen.rightButton != null)
        screen.rightButton.onSelect();
      else
        screen.keyPressed(key);
    }
    else if (key == -6)
    {
      if (screen.leftButton != null)
        screen.leftButton.onSelect();
      else
        screen.keyPressed(key);
    }
    else if (key == -7)
    {
      // While the screen is editing, -7 goes to keyPressed instead of the right command, matching
      // the fixed right label that paint draws in that state.
      if (screen.editing)
        screen.keyPressed(key);
      else if (screen.softKey != null)
        screen.softKey.onSelect();
      else
        screen.keyPressed(key);
    } else {
      // The loop has no body: each screen's keyPressed is tried from the top down until one returns
      // true.
      for (int i = screenCount - 1; i >= 0 && 
        !screens[i]
        .keyPressed(key)
        ; i--);
    }
  }

  /**
   * Pointer counterpart of onSelect, with the same dialog, then menu, then screen priority. Taps
   * in the bottom bar pick a soft command by which third of the width they fall in.
   */
  public synchronized void vfLegacyMenuPointer(int x, int y)
  {
    MiniGameScreen screen = getTopScreen();
    if (screen == null)
      return;
    if (hasDialogs) {
      Dialog dialog = (Dialog)this.dialogs.lastElement();
      if (isInSoftKeyBar(y)) {
        switch (getSoftKeyIndex(x)) {
        case 0:
          if (dialog.leftButton != null)
            dialog.leftButton.onSelect();
          break;
        case 1:
          if (dialog.rightButton != null)
            dialog.rightButton.onSelect();
          break;
        case 2:
          if (dialog.softKey != null)
            dialog.softKey.onSelect();
          break;
        }
      }
      else {
        dialog.onPointer(x, y);
      }
      return;
    }

    if (menuShowing) {
      // Rows are barHeight tall starting at menuY, and both edges count as inside. With barHeight
      // 21 and menuY 200, y=221 matches row 0 first and the loop stops there.
      int rowHeight = barHeight;
      int tappedRow = -1;
      for (int i = 0; i < this.menuRows.length; i++) {
        int minY = 0 + i * rowHeight + this.menuY;
        if (x >= this.menuX && x <= this.menuX + this.menuWidth - 1 && y >= minY && y <= minY + rowHeight)
        {
          tappedRow = i;
          break;
        }
      }
      // Any tap closes the menu, whether or not it hit a row, and before the row runs, as on the
      // key path.
      this.menuShowing = false;
      if ((tappedRow != -1) && (tappedRow >= 0) && (tappedRow < this.menuRows.length))
      {
        this.menuRows[tappedRow].onSelect();
      }
      return;
    }

    if (isInSoftKeyBar(y)) {
      MiniGameScreen topScreen = getTopScreen();
      if (topScreen == null)
        return;
      switch (getSoftKeyIndex(x)) {
      case 0:
        if (topScreen.leftButton != null)
          topScreen.leftButton.onSelect();
        break;
      case 1:
        if (topScreen.rightButton != null)
          topScreen.rightButton.onSelect();
        break;
      case 2:
        if (topScreen.editing)
          topScreen.keyPressed(-7);
        else if (topScreen.softKey != null)
          topScreen.softKey.onSelect();
        break;
      }

    }
    else
    {
      // Taps outside the bar go only to the top screen; unlike keys, they are not passed down the
      // stack.
      screen.onPointer(x, y);
    }
  }

  /**
   * Paints back to front: black clear, every screen from root to top, then either the top dialog,
   * the menu or the top screen's soft keys, and finally reward, wipe and toast over everything.
   */
  public synchronized void vfLegacyPaint() {
    Graphics g = MainCanvas.graphics;

    g.setColor(0);
    g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    for (int i = 0; i < screenCount; i++)
    {
      // Translation and clip are reset before each screen so that one screen's translate or clip
      // does not carry into the next.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

      if (this.screenReady)
      {
        screens[i].paint(g);
      }
      else
      {
        int width = MainCanvas.screenWidth - 40;
        // Multiplying before dividing keeps precision; with width 240 and loadProgress 5 the bar
        // is 5*200/10 = 100 pixels.
        width = loadProgress * width / 10;
        g.setColor(16711680);
        g.fillRect(20, MainCanvas.screenHeight - 40 - 7, width, 7);
      }

    }

    // Reset again so the overlays draw in plain screen coordinates.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    if (hasDialogs)
    {
      // Only the topmost dialog is painted, together with its own soft keys.
      Dialog dialog = (Dialog)this.dialogs.lastElement();

      dialog.paint(g);
      drawSoftKeys(dialog.leftButton, dialog.rightButton, dialog.softKey, g);
    }
    else if (menuShowing)
    {
      g.setColor(6579300);
      VFMenuViewport.box(this.menuX, this.menuY, this.menuWidth, this.menuHeight, g);
      int rowHeight = barHeight;
      for (int i = 0; i < this.menuRows.length; i++)
      {
        int rowY = 0 + i * rowHeight + this.menuY;
        if (i == this.menuSelected)
        {
          g.setColor(menuSelectColor);
          UiDrawer.drawFilledBox(this.menuX + 2, rowY + 2, this.menuWidth - 5, rowHeight - 4, g);
        }
        if (this.menuRows[i].label != null)
        {
          VFMoney.draw(Resources.normalFont, g, this.menuRows[i].label, 5 + this.menuX, rowY + 2, RichTextRenderer.ANCHOR_LEFT);
        }
      }
      VFMenuViewport.softBar(g, barHeight);
      // Fixed center and right labels, matching the keys that run the selected row (-5) and close
      // the menu (-7).
      VFMoney.draw(font, g, "Ch\u1ecdn", (MainCanvas.screenWidth >> 1), 
        (MainCanvas.screenHeight - barHeight + 3), 
        RichTextRenderer.ANCHOR_CENTER);
      VFMoney.draw(font, g, "\u0110\u00f3ng", (MainCanvas.screenWidth - 3), 
        (MainCanvas.screenHeight - barHeight + 3), 
        RichTextRenderer.ANCHOR_RIGHT);
    }
    else
    {
      MiniGameScreen top = getTopScreen();
      if (top != null)
      {
        // While editing, the right slot shows a fixed label instead of softKey, since -7 then
        // goes to keyPressed.
        if (top.editing)
        {
          VFMenuViewport.softBar(g, barHeight);
          if (top.leftButton != null)
          {
            VFMoney.draw(font, g, top.leftButton.label, 3, 
              (MainCanvas.screenHeight - barHeight + 2), 
              RichTextRenderer.ANCHOR_LEFT);
          }
          if (top.rightButton != null)
          {
            VFMoney.draw(font, g, top.rightButton.label, (MainCanvas.screenWidth >> 1), 
              (MainCanvas.screenHeight - barHeight + 2), 
              RichTextRenderer.ANCHOR_CENTER);
          }
          VFMoney.draw(font, g, "X\u00f3a", (MainCanvas.screenWidth - 3), 
            (MainCanvas.screenHeight - barHeight + 2), 
            RichTextRenderer.ANCHOR_RIGHT);
        }
        else
        {
          drawSoftKeys(top.leftButton, top.rightButton, top.softKey, g);
        }
      }
    }
    if (this.rewardShowing)
    {
      // The block is centered on rewardWidth. The amount line comes first and the count line sits
      // 20 pixels below it; each icon is placed 4 pixels after its own text width.
      int rewardX = MainCanvas.screenCenterX - (this.rewardWidth >> 1);
      if (this.rewardAmount != 0L)
      {
        // Positive amounts get an explicit '+'; negative ones keep the minus sign from
        // Long.toString.
        String amountText = this.rewardAmount > 0L ? "+" + this.rewardAmount
          : Long.toString(this.rewardAmount);
        VFMoney.draw(Resources.rewardFont, g, amountText, rewardX, this.rewardY, RichTextRenderer.ANCHOR_LEFT);
        g.drawRegion(Resources.sprites.moneyIcon, this.frame * 14, 0, 14, 14, 
          0, 
          rewardX + this.amountIconOffset + 4, this.rewardY, 0);
      }
      if (this.rewardCount != 0)
      {
        VFMoney.draw(Resources.rewardFont, g, "+" + this.rewardCount, rewardX, this.rewardY + 20, RichTextRenderer.ANCHOR_LEFT);
        g.drawRegion(Resources.sprites.countIcon, this.frame * 14, 0, 14, 14, 
          0, 
          rewardX + this.countIconOffset + 4, this.rewardY + 20, 0);
      }
    }

    if (wipeShowing)
    {
      g.setColor(0);
      // Stripes are 30 pixels tall and every other one is shifted 30 pixels right, which gives a
      // staggered leading edge. The +1 covers a partial last row, e.g. height 320 gives 11 stripes
      // covering 330 pixels.
      for (int i = 0; i < MainCanvas.screenHeight / 30 + 1; i++)
      {
        g.fillRect(wipeX + 
          30 * (i % 2), i * 30, MainCanvas.screenWidth * 3 / 2, 30);
      }

    }

    if (toastShowing)
    {
      // The toast is a white strip at the top, one font height plus 4 tall, with 1-pixel black
      // lines above and below.
      int toastHeight = Resources.normalFont.getHeight() + 4;
      g.setColor(0);
      g.fillRect(0, 0, MainCanvas.screenWidth, 1);
      g.fillRect(0, toastHeight - 1, MainCanvas.screenWidth, 1);
      g.setColor(16777215);
      g.fillRect(0, 1, MainCanvas.screenWidth, toastHeight - 2);
      VFMoney.draw(Resources.normalFont, g, this.toastText, this.toastX, 2, RichTextRenderer.ANCHOR_LEFT);
    }
  }

  public long now;

  private Command2[] menuRows = null;

  private boolean menuShowing = false;

  private byte menuSelected = 0;

  private int menuX;

  private int menuY;

  private int menuWidth;

  private int menuHeight;

  /**
   * Y where the menu's bottom meets the soft-key bar.
   */
  private int menuSlideEnd;

  private int menuSlideStep;

  private Vector dialogs = new Vector();

  /**
   * Mirrors !dialogs.isEmpty(); pushDialog, removeDialog and clearDialogs keep it in step.
   */
  private boolean hasDialogs = false;

  /**
   * Root screen that the latest setScreen replaced.
   */
  private static MiniGameScreen lastScreen = null;

  private long rewardStartTime;
  private int rewardY;
  private int rewardCount;
  private long rewardAmount;
  private int rewardWidth;
  private int amountIconOffset;
  private int countIconOffset;

  private boolean rewardShowing = false;

  private boolean wipeShowing = false;

  private int wipeX;

  private String toastText = null;
  private boolean toastShowing = false;

  private int toastX;

  private int toastWidth;

  /**
   * Reads MainCanvas dimensions and the MIDlet, so the canvas must exist and be sized before the
   * first getInstance. getAppProperty returns null when the MIDlet-Version attribute is absent.
   */
  private OverlayManager()
  {
    barHeight = 21;
    landscape = MainCanvas.screenWidth > MainCanvas.screenHeight;
    if (landscape)
      compact = MainCanvas.screenWidth < 320;
    else
      compact = MainCanvas.screenHeight < 320;
    appVersion = MainCanvas.getInstance().midlet.getAppProperty("MIDlet-Version");
  }

  /**
   * Width is the widest label plus 13 with a minimum of 10, e.g. a 50-pixel label gives 63. Any
   * align value other than 0, 1 or 2 leaves menuX as it was. The menu starts with its top at the
   * bar and slides up by its own height. With 3 rows of 21 on a 320-pixel screen it goes from 299
   * to 236 in steps of 21.
   */
  public synchronized void showMenuAt(Command2[] rows, byte align)
  {
    // align is 0, 1, 2 (left, center, right)
    this.menuRows = rows;
    this.menuShowing = true;
    this.menuSelected = 0;

    // calc auto bounds
    this.menuWidth = 10;
    this.menuHeight = (barHeight * rows.length);
    for (int i = 0; i < rows.length; i++) {
      int itemWidth = 3;
      if (rows[i].label != null)
        itemWidth += VFMoney.width(font, rows[i].label);
      if (this.menuWidth < itemWidth + 10) {
        this.menuWidth = itemWidth + 10;
      }
    }

    switch (align) {
    case 0:
      this.menuX = 0;
      break;
    case 1:
      this.menuX = (MainCanvas.screenCenterX - (this.menuWidth >> 1));
      break;
    case 2:
      this.menuX = (MainCanvas.screenWidth - this.menuWidth);
      break;
    }

    // end position (Y)
    this.menuSlideEnd = (MainCanvas.screenHeight - barHeight - this.menuHeight);
    // initial position (Y)
    this.menuY = (MainCanvas.screenHeight - barHeight);
    // slide distance per frame
    this.menuSlideStep = ((this.menuY - this.menuSlideEnd) / 3);
  }

  public synchronized void vfLegacyMenu(Command2[] rows)
  {
    // Same as showMenuAt with the menu pinned to the left edge.
    showMenuAt(rows, (byte) 0);
  }

  public static OverlayManager getInstance() {
    if (instance == null)
      instance = new OverlayManager();
    return instance;
  }

  private static void drawSoftKeys(Command2 left, Command2 middle, Command2 right, Graphics g)
  {
    // When all three commands are null, not even the bar is drawn.
    if ((left == null) && (middle == null) && (right == null))
    {
      return;
    }
    UiDrawer.drawBottomBar(g, barHeight);
    if (left != null)
    {
      VFMoney.draw(font, g, left.label, 3, 
        (MainCanvas.screenHeight - barHeight + 3), 
        RichTextRenderer.ANCHOR_LEFT);
    }
    if (middle != null)
    {
      VFMoney.draw(font, g, middle.label, (MainCanvas.screenWidth >> 1), 
        (MainCanvas.screenHeight - barHeight + 3), 
        RichTextRenderer.ANCHOR_CENTER);
    }
    if (right != null)
    {
      VFMoney.draw(font, g, right.label, (MainCanvas.screenWidth - 3), 
        (MainCanvas.screenHeight - barHeight + 3), 
        RichTextRenderer.ANCHOR_RIGHT);
    }
  }

  public synchronized void hideMenu()
  {
    this.menuShowing = false;
  }

  public synchronized void pushDialog(Dialog dialog)
  {
    // Removing the default dialog first means showDefaultDialog leaves at most one copy, always on
    // top, and any other pushed dialog displaces it.
    hideDefaultDialog();
    this.hasDialogs = true;
    this.dialogs.addElement(dialog);
  }

  public synchronized void removeDialog(Dialog dialog)
  {
    // Only the first matching entry is removed; a dialog that is not present is ignored, but
    // hasDialogs is still recomputed.
    this.dialogs.removeElement(dialog);
    if (this.dialogs.isEmpty())
      this.hasDialogs = false;
    else
      this.hasDialogs = true;
  }

  public synchronized void clearDialogs()
  {
    this.dialogs.removeAllElements();
    this.hasDialogs = false;
  }

  /**
   * Replaces the whole stack with one screen. Only the previous top gets releaseImages, and the previous
   * root is kept in lastScreen.
   */
  public synchronized void setScreen(MiniGameScreen screen)
  {
    this.menuShowing = false;
    MiniGameScreen top = getTopScreen();
    if (top != null)
    {
      top.releaseImages();
    }
    this.screenReady = false;

    loadProgress = 0;

    lastScreen = screens[0];
    screen.active = true;

    screenCount = 1;
    screens[(screenCount - 1)] = screen;
    screen.onEnter();
    this.screenReady = true;
  }

  /**
   * screens has three slots, so callers must keep the stack at three screens or fewer.
   */
  public synchronized void pushScreen(MiniGameScreen screen)
  {
    this.screenReady = false;
    this.menuShowing = false;
    screen.active = true;
    screenCount += 1;
    screens[(screenCount - 1)] = screen;
    screen.onEnter();
    this.screenReady = true;
  }

  /**
   * With an empty stack this does nothing. The slot is not cleared, and the screen that becomes
   * the top gets no onEnter call.
   */
  public synchronized void popScreen()
  {
    this.screenReady = false;
    MiniGameScreen top = getTopScreen();
    if (top != null)
    {
      top.releaseImages();
      top.active = false;
      screenCount -= 1;
    }
    this.screenReady = true;
  }

  public synchronized void showDefaultDialog()
  {
    pushDialog(defaultDialog);
  }

  public synchronized void showMessage(String text)
  {
    pushDialog(new Dialog(
      Resources.normalFont, text, false));
  }

  public synchronized void hideDefaultDialog()
  {
    removeDialog(defaultDialog);
  }

  public synchronized void vfLegacyConfirm(String text, Callback callback)
  {
    Dialog dialog = new Dialog(
      Resources.normalFont, text, false);
    // The only command is the center one, so the dialog reacts to -5 or a tap on the middle third
    // of the bar.
    dialog.rightButton = new ConfirmMenuItem(this, "Ok", dialog, 
      callback);
    pushDialog(dialog);
  }

  public static boolean isTopScreen(MiniGameScreen screen)
  {
    if (screenCount <= 0)
      return false;
    // Compares references, not equality.
    if (getTopScreen() == screen)
      return true;
    return false;
  }

  public static MiniGameScreen getTopScreen() {
    if (screenCount <= 0)
      return null;
    return screens[(screenCount - 1)];
  }

  public static MiniGameScreen getLastScreen() {
    return lastScreen;
  }

  /**
   * Reads slot 0 whatever screenCount is.
   */
  public static MiniGameScreen getRootScreen() {
    return screens[0];
  }

  public synchronized void vfLegacyReward(int count, long amount)
  {
    // Calls where both values are zero show nothing and leave any running reward untouched.
    if ((count == 0) && (amount == 0L))
      return;
    this.rewardStartTime = System.currentTimeMillis();

    this.rewardCount = count;
    this.rewardAmount = amount;

    this.rewardY = MainCanvas.screenCenterY;

    // A negative amount is measured as it is drawn, with its minus sign and no "+".
    String amountText = amount < 0L ? Long.toString(amount) : "+" + amount;
    this.amountIconOffset = VFMoney.width(Resources.rewardFont, amountText);
    this.countIconOffset = VFMoney.width(Resources.rewardFont, "+" + count);
    // Only the amount line sets the width: its text, the 14-pixel icon and a 4-pixel gap. For
    // amount 50, "+50" is measured.
    this.rewardWidth = (4 + 
      14 + 
      VFMoney.width(Resources.rewardFont, amountText));

    this.rewardShowing = true;
  }

  public synchronized void drawRewardIcon(Graphics g, int x, int y, int anchor)
  {
    g.drawRegion(Resources.sprites.moneyIcon, this.frame * 14, 0, 14, 14, 
      0, 
      x, y, 
      anchor);
  }

  public synchronized void drawRewardCoin(Graphics g, int x, int y, int anchor)
  {
    g.drawRegion(Resources.sprites.countIcon, this.frame * 14, 0, 14, 14, 
      0, 
      x, y, 
      anchor);
  }

  public synchronized void drawTabIcon(int x, int y, int index, Graphics g)
  {
    int dx = 0; int dy = 0;

    // On the blink frame each arrow is nudged 2 pixels diagonally by its index, e.g. index 0 moves
    // left and down; index picks a 17-pixel cell.
    if (this.blinkFrame == 1)
    {
      switch (index)
      {
      case 0:
        dx = -2; dy = 2; break;
      case 1:
        dx = -2; dy = -2; break;
      case 2:
        dx = 2; dy = -2; break;
      case 3:
        dx = 2; dy = 2;
      }
    }

    g.drawRegion(Resources.sprites.arrowIcons, index * 17, 0, 17, 17, 
      0, 
      x + dx, y + dy, 0);
  }

  public synchronized void drawActionIcon(int x, int y, int index, Graphics g)
  {
    int dx = 0; int shift = 0;

    if (this.blinkFrame == 1)
      shift = 0;
    else
      shift = 2;

    if (index == 0)
    {
      dx = 0;
    }
    else
    {
      dx = -22;
    }
    // Anchor 6 is Graphics.LEFT | Graphics.VCENTER, so y is the icon's vertical middle. Non-zero
    // indices are drawn 22 pixels further left, and the 2-pixel shift alternates with blinkFrame.
    g.drawRegion(Resources.sprites.actionIcons, index * 20, 0, 20, 21, 0, 
      x + dx + shift, y, 6);
  }

  public synchronized void startWipe()
  {
    this.wipeShowing = true;
    this.wipeX = MainCanvas.screenWidth;
  }

  public static void callPhone(String number)
  {
    try
    {
      if (number != null) {
        // The tel: URI asks the platform to dial. A null number is ignored and any exception is
        // swallowed.
        MainCanvas.getInstance().midlet.platformRequest(
          "tel:" + number);
      }
    }
    catch (Exception e) {
    }
  }

  private static boolean isInSoftKeyBar(int y) {
    if ((y <= MainCanvas.screenHeight - 1) && 
      (y >= MainCanvas.screenHeight - barHeight))
    {
      return true;
    }
    return false;
  }

  private static int getSoftKeyIndex(int x) {
    // Splits the width into thirds; with width 240, x 0..80 gives 0, 81..160 gives 1, and anything
    // else, including negative x, gives 2.
    if ((x >= 0) && (x <= MainCanvas.screenWidth / 3))
      return 0;
    if ((x > MainCanvas.screenWidth / 3) && 
      (x <= 
      (MainCanvas.screenWidth << 1) / 
      3))
    {
      return 1;
    }
    return 2;
  }

  public synchronized void showToast(String text)
  {
    this.toastShowing = true;
    this.toastText = text;
    // Starts off the right edge so it scrolls in; toastWidth lets onAction know when it has fully
    // left.
    this.toastX = MainCanvas.screenWidth;
    this.toastWidth = VFMoney.width(Resources.normalFont, text);
  }

  public synchronized void onClose() {
    VFNative.paint(this);
  }

  public void onSelectAt(int x, int y)
  {
    VFMenuViewport.pointer(this, x, y);
  }

  public void showConfirmAt(String text, Callback callback)
  {
    VFNative.confirm(this, text, callback);
  }

  public void showMenuRows(Command2[] cmds)
  {
    VFMenus.menu(this, cmds);
  }

  public void showReward(int count, long amount)
  {
    VFNative.reward(this, count, amount);
  }
public static final boolean vfCompact(){return compact;}

public final boolean vfHasDialogs(){return this.hasDialogs;}
public final java.util.Vector vfDialogs(){return this.dialogs;}
public final boolean vfMenuShowing(){return this.menuShowing;}
public final Command2[] vfMenuRows(){return this.menuRows;}
public final int vfMenuSelected(){return this.menuSelected;}
public final void vfMenuSelected(int value){this.menuSelected = ((byte)value);}
public final int vfMenuX(){return this.menuX;}
public final int vfMenuY(){return this.menuY;}
public final int vfMenuWidth(){return this.menuWidth;}
public final void vfMenuWidth(int value){this.menuWidth = value;}
/**
 * Setting both values equal pins the menu at that y, so the next tick snaps it there with no
 * slide.
 */
public final void vfMenuOrigin(int value){this.menuY = value;this.menuSlideEnd = value;}
/**
 * Routes through the full onSelect priority, so an open dialog still takes the key first.
 */
public final void vfMenuKey(int key){onSelect(key);}
}
