/*
 * Adapts the avatar shop screen to the device: it sizes and centres the shop window and its item
 * grid, forwards keys and painting to the screen's own legacy handlers, and rewrites plant detail
 * lines before they are drawn. paint first runs layout on the screen's bounds and grid. It then
 * wraps the legacy paint between VFShopDetail.begin and end, with end in a finally so the graphics
 * state is restored even if painting throws. text reads the selected product from the
 * AvatarShopScreen singleton.
 */
import javax.microedition.lcdui.Graphics;

public final class VFShop {
   private VFShop() {
   }

   public static boolean key(AvatarShopScreen screen, int keyCode) {
      // In detail view 2 the right soft key (-7) acts as key 8.
      screen.vfLegacyShopKey(screen.vfDetail() == 2 && keyCode == -7 ? 8 : keyCode);
      // Always returns true, whatever the legacy handler did with the key.
      return true;
   }

   /**
    * True only for a 240x320 screen in either orientation, where layout uses fixed sizes.
    */
   public static boolean baseline() {
      return MainCanvas.screenWidth == 240 && MainCanvas.screenHeight == 320 || MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240;
   }

   public static void layout(Bounds bounds, Grid grid) {
      // Off the baseline the width is the screen width less 20, kept within 144..384; a 480-wide
      // screen gives min(384, 460) = 384.
      int width = baseline() ? 192 : Math.min(384, Math.max(144, MainCanvas.screenWidth - 20));
      int height = Math.min(baseline() ? 320 : 400, MainCanvas.screenHeight);
      // Height is capped at 320 on the baseline and 400 elsewhere, then loses the command bar and
      // a 20 margin before UiDrawer.alignTo32.
      height = UiDrawer.alignTo32(height - OverlayManager.barHeight - 20);
      int x = (MainCanvas.screenWidth - width) / 2;
      // Centres the window in the area above the command bar.
      int y = (MainCanvas.screenHeight - OverlayManager.barHeight - height) / 2;
      boolean unchanged = bounds.x == x && bounds.y == y && bounds.width == width && bounds.height == height;
      // On the baseline screen nothing is written once the bounds already match; on other screens
      // bounds and grid are recomputed on every call.
      if (!baseline() || !unchanged) {
         bounds.x = x;
         bounds.y = y;
         bounds.width = width;
         bounds.height = height;
         if (grid != null) {
            // The grid is always 10 narrower and 50 shorter than the window.
            boolean changed = !unchanged || grid.gridWidth != width - 10 || grid.gridHeight != height - 50;
            grid.gridWidth = width - 10;
            grid.gridHeight = height - 50;
            int cellWidth = grid.vfCellWidth();
            if (cellWidth > 0) {
               // Columns are how many cells plus a 2-pixel gap fit in the grid width less 2, at
               // least 1; gridWidth 182 with 40-wide cells gives 180/42 = 4 columns and spacing
               // (182-160)/5 = 4.
               int columns = Math.max(1, (grid.gridWidth - 2) / (cellWidth + 2));
               changed |= grid.vfColumns() != columns;
               grid.vfColumns(columns);
               grid.vfSpacing((grid.gridWidth - columns * cellWidth) / (columns + 1));
            }

            // Any size or column change resets the grid scroll to 0.
            if (changed) {
               grid.scrollTo(0);
            }
         }

      }
   }

   public static void paint(AvatarShopScreen screen, Graphics graphics) {
      layout(screen, screen.vfGrid());
      VFShopDetail.begin(screen, graphics, screen.vfDetail());

      try {
         screen.vfLegacyShopPaint(graphics);
      } finally {
         VFShopDetail.end(graphics);
      }

   }

   /**
    * Groups digits with dots from the right: 1234567 becomes 1.234.567.
    */
   private static String formatThousands(long value) {
      String digits = Long.toString(value);
      String result = "";

      for(int index = 0; index < digits.length(); ++index) {
         if (index > 0 && (digits.length() - index) % 3 == 0) {
            result = new StringBuffer(String.valueOf(result)).append('.').toString();
         }

         result = new StringBuffer(String.valueOf(result)).append(digits.charAt(index)).toString();
      }

      return result;
   }

   /**
    * Leftover seconds are dropped and minutes appear only if non-zero: 3720 gives "1h 2ph", 3600
    * gives "1h".
    */
   private static String formatDuration(int seconds) {
      int hours = seconds / 3600;
      int minutes = seconds / 60 % 60;
      return (new StringBuffer(String.valueOf(hours))).append("h").append(minutes > 0 ? (new StringBuffer(" ")).append(minutes).append("ph").toString() : "").toString();
   }

   /**
    * Non-plant products pass every line through unchanged; for plants, a line is matched by its
    * leading text and replaced with figures from the plant's fields, and unmatched lines are
    * returned as they are.
    */
   public static String text(String line) {
      FoodItem product = AvatarShopScreen.getInstance().vfSelectedProduct();
      if (!(product instanceof PlantData)) {
         return line;
      } else {
         PlantData plant = (PlantData)product;
         if (line.startsWith("Sinh trưởng trong:")) {
            return (new StringBuffer("Tới vụ đầu: ")).append(formatDuration(plant.harvestTime)).toString();
         } else if (line.startsWith("(TGST")) {
            // The fields are multiplied as longs, so the product cannot overflow int before it is
            // formatted.
            return (new StringBuffer("Tổng ")).append(plant.stage).append(" vụ tối đa: ").append(formatThousands((long)plant.growTime * plant.cropId * plant.stage)).append(" xu").toString();
         } else if (line.startsWith("Tái sinh trưởng trong:")) {
            return (new StringBuffer("Tái sinh: ")).append(formatDuration(plant.regrowTime)).append("/vụ").toString();
         } else if (line.startsWith("Giá bán mỗi đơn vị:")) {
            return (new StringBuffer("Giá cơ sở/đơn vị: ")).append(formatThousands(plant.growTime)).append(" xu").toString();
         } else {
            return line.startsWith("Tổng tiền thu về:") ? (new StringBuffer("Thu mỗi vụ tối đa: ")).append(formatThousands((long)plant.growTime * plant.cropId)).append(" xu").toString() : line;
         }
      }
   }

   public static void draw(BitmapFont font, Graphics graphics, String line, int x, int y, int anchor) {
      // Plant rewriting runs first, and VFMoney.text is applied to its result.
      font.drawString(graphics, VFMoney.text(text(line)), x, y, anchor);
   }
}
