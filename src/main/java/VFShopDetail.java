/*
 * Reshapes the graphics context so a detail view is drawn inside a centred, clipped window on
 * screens that are not the baseline size. begin saves the current translation, the clip and
 * MainCanvas.graphics into static fields, moves the origin and clip, and sets active; end undoes
 * all of it. Every begin that returns true needs exactly one end on the same Graphics. Because the
 * saved state is static, the calls cannot nest: a second begin before end would overwrite the
 * saved values.
 */
import javax.microedition.lcdui.Graphics;

public final class VFShopDetail {
   private static boolean active;
   private static Graphics savedTarget;
   private static int savedTranslateX;
   private static int savedTranslateY;
   private static int savedClipX;
   private static int savedClipY;
   private static int savedClipWidth;
   private static int savedClipHeight;
   private static int detailWidth;
   private static int detailHeight;

   private VFShopDetail() {
   }

   public static boolean begin(Bounds bounds, Graphics graphics, int detail) {
      // Only detail 2 of the avatar shop, or detail 1 for any other bounds, is handled, and only
      // off the baseline screen; otherwise nothing changes and false is returned.
      if ((bounds instanceof AvatarShopScreen ? detail == 2 : detail == 1) && !VFEView.baseline(MainCanvas.screenWidth, MainCanvas.screenHeight)) {
         int maxWidth = Math.max(1, MainCanvas.screenWidth - 20);
         int maxHeight = Math.max(1, MainCanvas.screenHeight - OverlayManager.barHeight - 20);
         // Size is the bounds' size clamped to the screen less margins and to 384x400, and is
         // never below 1.
         int width = Math.max(1, Math.min(384, Math.min(bounds.width, maxWidth)));
         int height = Math.max(1, Math.min(400, Math.min(bounds.height, maxHeight)));
         int x = (MainCanvas.screenWidth - width) / 2;
         int y = (MainCanvas.screenHeight - OverlayManager.barHeight - height) / 2;
         // The origin moves margin/2 up and left of the window and the clip starts at margin/2, so
         // the clip lands exactly on x,y.
         int margin = OverlayManager.vfCompact() ? 0 : 20;
         detailWidth = width + margin;
         detailHeight = height + OverlayManager.barHeight + margin;
         savedTarget = MainCanvas.graphics;
         savedTranslateX = graphics.getTranslateX();
         savedTranslateY = graphics.getTranslateY();
         savedClipX = graphics.getClipX();
         savedClipY = graphics.getClipY();
         savedClipWidth = graphics.getClipWidth();
         savedClipHeight = graphics.getClipHeight();
         // translate is relative, so subtracting the saved translation makes the new origin
         // absolute.
         graphics.translate(x - margin / 2 - savedTranslateX, y - margin / 2 - savedTranslateY);
         graphics.setClip(margin / 2, margin / 2, width, height);
         MainCanvas.graphics = graphics;
         active = true;
         bounds.x = x;
         bounds.y = y;
         bounds.width = width;
         bounds.height = height;
         return true;
      } else {
         return false;
      }
   }

   /**
    * While active, the window plus its margin is reported instead of the screen size; the height
    * also adds the command bar.
    */
   public static int detailCanvasWidth() {
      return active ? detailWidth : MainCanvas.screenWidth;
   }

   public static int detailCanvasHeight() {
      return active ? detailHeight : MainCanvas.screenHeight;
   }

   public static void end(Graphics graphics) {
      if (active) {
         // Translates by the difference, so the saved origin comes back whatever offset painting
         // left behind.
         graphics.translate(savedTranslateX - graphics.getTranslateX(), savedTranslateY - graphics.getTranslateY());
         graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
         MainCanvas.graphics = savedTarget;
         active = false;
         savedTarget = null;
      }
   }
}
