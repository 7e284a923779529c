/*
 * Adapters that run the legacy paint, tick and input routines of other screens inside the
 * coordinate space set up by VFEView. Each paint opens a view with one of the VFEView begin
 * variants, delegates, and closes it in a finally block, so end always runs even if the legacy
 * paint throws. The remaining helpers extend the inbox background on wider screens and map login
 * touches into local coordinates.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VFEMini {
   private VFEMini() {
   }

   public static void start(Stable stable) {
      // Items are cleared before the legacy start, so a restarted mini game begins with no
      // leftover items.
      stable.vfClearItems();
      stable.vfLegacyMiniStart();
   }

   public static void tick(Stable stable) {
      // Once the game has ended, ticks are ignored.
      if (!stable.vfEnded()) {
         stable.vfLegacyMiniTick();
      }

   }

   public static void paint(Stable stable, Graphics graphics) {
      // The size is set before the view is opened, so the legacy paint lays out against the
      // pacman-sized area.
      stable.vfMiniSize(VFEView.pacmanWidth(), VFEView.pacmanHeight());
      Graphics view = VFEView.beginPacman(graphics);

      try {
         stable.vfLegacyMiniPaint(view);
      } finally {
         VFEView.end(graphics);
      }

   }

   public static void paint(ChickenEggGame game, Graphics graphics) {
      game.vfMiniSize(VFEView.width(), VFEView.height());
      Graphics view = VFEView.begin(graphics);

      try {
         game.vfLegacyMiniPaint(view);
      } finally {
         VFEView.end(graphics);
      }

   }

   public static void paint(DiceGameScreen2 screen, Graphics graphics) {
      screen.vfMiniSize(VFEView.width(), VFEView.height());
      Graphics view = VFEView.begin(graphics);

      try {
         screen.vfLegacyMenuPaint(view);
      } finally {
         VFEView.end(graphics);
      }

   }

   public static void paint(LoginScreen screen, Graphics graphics) {
      Graphics view = VFEView.beginLogin(graphics);

      try {
         screen.vfLegacyLoginPaint(view);
      } finally {
         VFEView.end(graphics);
      }

   }

   public static void paint(FriendsScreen screen, Graphics graphics) {
      Graphics view = VFEView.begin(graphics);

      try {
         VFRanking.title(screen);
         screen.vfLegacyFriendsPaint(view);
         VFFriends.marker(screen, view);
      } finally {
         VFEView.end(graphics);
      }

   }

   public static void paint(FarmerPair chat, Graphics graphics) {
      VFPortrait.refresh(chat);
      Graphics view = VFEView.begin(graphics);

      try {
         chat.vfLegacyChatPaint(view);
      } finally {
         VFEView.end(graphics);
      }

   }

   public static void inboxBackground(Graphics graphics, Image image, int x, int y, int anchor) {
      graphics.drawImage(image, x, y, anchor);
      // The image is always drawn once; extra tiles are added only on a non-baseline screen.
      if (!VFEView.baseline(MainCanvas.screenWidth, MainCanvas.screenHeight) && image != null) {
         int tileWidth = image.getWidth();
         // The strip height is at most 55, the image height and the screen height minus the bar;
         // for a 240 px image on a 320 px screen, one more region is drawn at x=240 with width 80.
         int tileHeight = Math.min(55, Math.min(image.getHeight(), MainCanvas.screenHeight - OverlayManager.barHeight));
         if (tileWidth >= 1 && tileHeight >= 1) {
            // repeat the top strip of the image across the wider screen
            for(int tileX = tileWidth; tileX < MainCanvas.screenWidth; tileX += tileWidth) {
               graphics.drawRegion(image, 0, 0, Math.min(tileWidth, MainCanvas.screenWidth - tileX), tileHeight, 0, tileX, 0, 0);
            }

         }
      }
   }

   public static void loginPointer(LoginScreen screen, int x, int y) {
      boolean fullHeight = VFEView.loginFullHeight();
      int localX = VFEView.inverseX(x, MainCanvas.screenWidth, MainCanvas.screenHeight, fullHeight);
      int localY = VFEView.inverseY(y, MainCanvas.screenWidth, MainCanvas.screenHeight, fullHeight);
      // A negative local coordinate marks a touch outside the mapped login area, which is ignored.
      if (localX >= 0 && localY >= 0) {
         VFLogin.pointer(screen, localX, localY);
      }

   }
}
