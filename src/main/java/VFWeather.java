/*
 * Draws the farm and barn scenery in a time-of-day or user-chosen look: tinted images, a backdrop
 * that fills the screen around small images, drifting clouds, night lights and rain. The mode
 * (0..5) is loaded lazily from a record store and saved back by select; label and menu present it.
 * paint derives a shade level 0..6, a dusk flag and rain from the mode and the time. It tints the
 * image through a one-entry cache per scene, then overlays animated details. After an
 * OutOfMemoryError, tinting and animations stay off for the rest of the run.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class VFWeather {
   /**
    * Index 0 holds the farm image and index 1 the barn, matching the scene argument.
    */
   private static final Image[] sceneryImages = new Image[2];
   private static final Image[] tintedImages = new Image[2];
   /**
    * The cache key per slot is the shade, plus 16 at dusk; -1 means nothing is cached.
    */
   private static final int[] tintKeys = new int[]{-1, -1};
   private static boolean sceneryLoaded;
   /**
    * Set on memory failure and never cleared.
    */
   private static boolean outOfMemory;
   private static int mode;

   private VFWeather() {
   }

   // The scenery mode is stored as a single byte in record 1.
   private static void loadMode() {
      if (!sceneryLoaded) {
         // The flag is set before reading, so a failed read is not retried and mode stays at its
         // current value.
         sceneryLoaded = true;
         RecordStore store = null;

         try {
            store = RecordStore.openRecordStore("ntv2-scenery", true);
            if (store.getNumRecords() > 0) {
               byte[] record = store.getRecord(1);
               // Only a one-byte record holding 0..5 is accepted.
               if (record.length == 1 && record[0] >= 0 && record[0] <= 5) {
                  mode = record[0];
               }
            }
         } catch (Exception ignored) {
         } finally {
            if (store != null) {
               try {
                  store.closeRecordStore();
               } catch (Exception ignored) {
               }
            }

         }

      }
   }

   public static synchronized int mode() {
      loadMode();
      return mode;
   }

   public static String label() {
      // In state 10, mode 4 shows the same label as mode 0; otherwise the label is taken from the
      // array by mode.
      return EventDispatcher.currentState == 10 && mode() == 4 ? "Tự động" : new String[]{"Tự động", "Ban ngày", "Hoàng hôn", "Ban đêm", "Mưa nhẹ", "Tĩnh"}[mode()];
   }

   public static synchronized void select(int newMode) {
      // Out-of-range values are ignored. loadMode runs first so that a later lazy load cannot
      // overwrite the new choice.
      if (newMode >= 0 && newMode <= 5) {
         loadMode();
         mode = newMode;
         RecordStore store = null;

         try {
            store = RecordStore.openRecordStore("ntv2-scenery", true);
            byte[] record = new byte[]{(byte)mode};
            // Record 1 is created on the first save and overwritten after that.
            if (store.getNumRecords() == 0) {
               store.addRecord(record, 0, 1);
            } else {
               store.setRecord(1, record, 0, 1);
            }
         } catch (Exception ignored) {
         } finally {
            if (store != null) {
               try {
                  store.closeRecordStore();
               } catch (Exception ignored) {
               }
            }

         }

      }
   }

   public static void menu() {
      if (EventDispatcher.currentState == 10) {
         // Each entry carries command 34 and the mode it selects; the state 10 menu leaves out
         // mode 4.
         OverlayManager.getInstance().showMenuRows(new Command2[]{new VFCmd("Tự động ngày / đêm", 34, 0, null), new VFCmd("Ban ngày", 34, 1, null), new VFCmd("Hoàng hôn", 34, 2, null), new VFCmd("Ban đêm", 34, 3, null), new VFCmd("Tắt hiệu ứng động", 34, 5, null)});
      } else {
         OverlayManager.getInstance().showMenuRows(new Command2[]{new VFCmd("Tự động ngày / đêm / mưa", 34, 0, null), new VFCmd("Ban ngày", 34, 1, null), new VFCmd("Hoàng hôn", 34, 2, null), new VFCmd("Ban đêm", 34, 3, null), new VFCmd("Mưa nhẹ", 34, 4, null), new VFCmd("Tắt hiệu ứng động", 34, 5, null)});
      }
   }

   public static boolean farmRaining(long time) {
      // Rain holds while the time since receivedAt is below the remaining seconds; a clock earlier
      // than receivedAt counts as 0 elapsed.
      return VFWorld.owner > 0 && VFWorld.raining && Math.max(0L, time - VFWorld.receivedAt) < VFWorld.weatherRemainingSeconds * 1000L;
   }

   public static synchronized Image art(int scene) {
      // Each image is loaded once per scene; a missing resource returns null and is retried on the
      // next call.
      if (sceneryImages[scene] == null) {
         try {
            sceneryImages[scene] = Image.createImage(scene == 0 ? "/scenery/farm-day.png" : "/scenery/barn-day.png");
         } catch (IOException e) {
            return null;
         } catch (OutOfMemoryError e) {
            outOfMemory = true;
            return null;
         }
      }

      return sceneryImages[scene];
   }

   // Darkness level 0..6 for the minute of the day, the clock shifted by seven hours.
   public static int shadeAt(long time) {
      int minuteOfDay = (int)((time / 60000L + VFSceneryRules.TIMEZONE_OFFSET_MINUTES) % 1440L);
      // Negative times give a negative remainder, which is folded back into 0..1439.
      if (minuteOfDay < 0) {
         minuteOfDay += 1440;
      }

      // Full dark (6) before minute 300 and from 1200. It brightens to 0 by 420 (minute 360 gives
      // (420-360)*6/120 = 3), stays 0 until 1020, then darkens again (1110 gives 90*6/180 = 3).
      return minuteOfDay >= VFSceneryRules.DAWN_START_MINUTE && minuteOfDay < VFSceneryRules.DUSK_END_MINUTE ? (minuteOfDay < VFSceneryRules.DAWN_END_MINUTE ? (VFSceneryRules.DAWN_END_MINUTE - minuteOfDay) * VFSceneryRules.NIGHT_TINT_STEPS / 120 : (minuteOfDay < VFSceneryRules.DUSK_START_MINUTE ? 0 : (minuteOfDay - VFSceneryRules.DUSK_START_MINUTE) * VFSceneryRules.NIGHT_TINT_STEPS / 180)) : VFSceneryRules.NIGHT_TINT_STEPS;
   }

   // Pseudo-random rain during the first seven minutes of each half-hour slot.
   public static boolean rainAt(long time) {
      long seconds = time / 1000L;
      // A linear congruential step on the slot number, masked to 31 bits, gives the same roll for
      // a slot on every call; a roll below 50 lets the slot rain.
      int roll = (int)(seconds / VFSceneryRules.WEATHER_PERIOD_SECONDS * 1103515245L + 12345L & 2147483647L);
      return roll % 100 < VFSceneryRules.RAIN_PROBABILITY_PERCENT && seconds % VFSceneryRules.WEATHER_PERIOD_SECONDS < VFSceneryRules.RAIN_DURATION_SECONDS;
   }

   private static synchronized Image tintImage(Image source, int slot, int shade, boolean dusk) {
      if (shade != 0 && !outOfMemory) {
         int key = shade + (dusk ? 16 : 0);
         // The cached tint is reused only when the key matches; a different shade or dusk flag
         // rebuilds it.
         if (tintedImages[slot] != null && tintKeys[slot] == key) {
            return tintedImages[slot];
         } else {
            try {
               int width = source.getWidth();
               int height = source.getHeight();
               int[] pixels = new int[width * height];
               source.getRGB(pixels, 0, width, 0, 0, width, height);

               for(int index = 0; index < pixels.length; ++index) {
                  int pixel = pixels[index];
                  int red = pixel >> 16 & 255;
                  int green = pixel >> 8 & 255;
                  int blue = pixel & 255;
                  // Each shade step removes 9% of red, 8% of green and 4% of blue, and adds 3 to
                  // blue, so shade 6 keeps 46% of red; dusk then adds 36 red and 10 green and
                  // scales blue to 76%.
                  int newRed = red * (100 - shade * 9) / 100;
                  int newGreen = green * (100 - shade * 8) / 100;
                  int newBlue = Math.min(255, blue * (100 - shade * 4) / 100 + shade * 3);
                  if (dusk) {
                     newRed = Math.min(255, newRed + 36);
                     newGreen = Math.min(255, newGreen + 10);
                     newBlue = newBlue * 76 / 100;
                  }

                  // Alpha is forced opaque.
                  pixels[index] = -16777216 | newRed << 16 | newGreen << 8 | newBlue;
               }

               // The old tint is dropped before the new one is allocated, so both are not held at
               // once.
               tintedImages[slot] = null;
               tintedImages[slot] = Image.createRGBImage(pixels, width, height, false);
               tintKeys[slot] = key;
               return tintedImages[slot];
            } catch (OutOfMemoryError e) {
               // On failure both caches are freed and the untinted image is drawn.
               tintedImages[1] = tintedImages[0] = null;
               outOfMemory = true;
               return source;
            }
         }
      } else {
         // Shade 0, or any call after a memory failure, draws the image untinted.
         return source;
      }
   }

   public static void farmBackground(Graphics graphics, Image image, int x, int y, int anchor) {
      paint(graphics, image, x, y, anchor, 0, System.currentTimeMillis());
   }

   public static void barnBackground(Graphics graphics, Image image, int x, int y, int anchor) {
      paint(graphics, image, x, y, anchor, 1, System.currentTimeMillis());
   }

   /**
    * Uses the same formula as the per-pixel tint, without alpha, for the backdrop fill colours.
    */
   private static int tintColor(int rgb, int shade, boolean dusk) {
      int red = rgb >> 16 & 255;
      int green = rgb >> 8 & 255;
      int blue = rgb & 255;
      int newRed = red * (100 - shade * 9) / 100;
      int newGreen = green * (100 - shade * 8) / 100;
      int newBlue = Math.min(255, blue * (100 - shade * 4) / 100 + shade * 3);
      if (dusk) {
         newRed = Math.min(255, newRed + 36);
         newGreen = Math.min(255, newGreen + 10);
         newBlue = newBlue * 76 / 100;
      }

      return newRed << 16 | newGreen << 8 | newBlue;
   }

   // Fills the screen around an image smaller than the screen with sky, hills, grass and clouds.
   private static void drawSkyBackdrop(Graphics graphics, Image image, int left, int top, int shade, boolean dusk) {
      int screenWidth = MainCanvas.screenWidth;
      int screenHeight = MainCanvas.screenHeight;
      int imageWidth = image.getWidth();
      int imageHeight = image.getHeight();
      // Does nothing when the image covers the whole screen.
      if (screenWidth > imageWidth || screenHeight > imageHeight) {
         int oldColor = graphics.getColor();
         int hillTop = top + 37;
         int groundTop = top + 76;
         graphics.setColor(tintColor(9296937, shade, dusk));
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.setColor(tintColor(442338, shade, dusk));
         // The upper band reaches groundTop, 76 below the image top; hills and ground are then
         // layered over it in 8-pixel columns.
         graphics.fillRect(0, 0, screenWidth, Math.max(0, groundTop));

         for(int column = 0; column < screenWidth; column += 8) {
            int wave = column / 8 % 36;
            // A triangle wave over 36 columns, rising to 17 and back down; the two hill layers are
            // lifted by rise/2 and rise/3.
            int rise = wave < 18 ? wave : 36 - wave;
            graphics.setColor(tintColor(8443590, shade, dusk));
            graphics.fillRect(column, hillTop - rise / 2, 8, Math.max(0, groundTop - hillTop + rise / 2));
            graphics.setColor(tintColor(3324316, shade, dusk));
            graphics.fillRect(column, hillTop + 13 - rise / 3, 8, Math.max(0, groundTop - hillTop - 13 + rise / 3));
            graphics.setColor(tintColor(6604855, shade, dusk));
            graphics.fillRect(column, groundTop - 11 + wave % 9 / 2, 8, screenHeight);
         }

         for(int row = Math.max(0, groundTop + 8); row < screenHeight; row += 24) {
            for(int column = 8; column < screenWidth; column += 32) {
               // Tuft positions shift by 0..16 pixels depending on row and column.
               int tuftX = column + (row / 24 * 13 + column / 32 * 7) % 17;
               int tuftY = row + column / 32 * 3 % 9;
               // Grass tufts are only drawn outside the image.
               if (tuftX < left - 3 || tuftX >= left + imageWidth + 3 || tuftY < top - 3 || tuftY >= top + imageHeight + 3) {
                  graphics.setColor(tintColor(5742373, shade, dusk));
                  graphics.fillRect(tuftX, tuftY, 1, 3);
                  graphics.fillRect(tuftX - 2, tuftY + 1, 1, 2);
                  graphics.fillRect(tuftX + 2, tuftY, 1, 3);
                  graphics.setColor(tintColor(12052812, shade, dusk));
                  graphics.fillRect(tuftX - 2, tuftY + 3, 5, 1);
               }
            }
         }

         graphics.setColor(tintColor(15990783, shade, dusk));

         for(int cloudX = 24; cloudX < screenWidth; cloudX += 137) {
            int cloudY = Math.max(8, hillTop - 30) - cloudX / 137 % 3 * 7;
            // Clouds are skipped where they would overlap the image area, with a wider margin on
            // the left.
            if (cloudX < left - 30 || cloudX >= left + imageWidth + 20 || cloudY < top - 12 || cloudY >= top + imageHeight) {
               graphics.fillRect(cloudX, cloudY, 24, 4);
               graphics.fillRect(cloudX + 4, cloudY - 4, 14, 4);
               graphics.fillRect(cloudX + 9, cloudY - 6, 6, 2);
            }
         }

         graphics.setColor(oldColor);
      }
   }

   public static void paint(Graphics graphics, Image image, int x, int y, int anchor, int scene, long time) {
      if (image != null) {
         int sceneMode = mode();
         // On the farm, mode 4 behaves as automatic; farm rain comes only from VFWorld.
         if (scene == 0 && sceneMode == 4) {
            sceneMode = 0;
         }

         // Automatic mode uses the clock; mode 2 gives shade 3, mode 3 gives 6, mode 4 gives 2,
         // and modes 1 and 5 give 0.
         int shade = sceneMode == 0 ? shadeAt(time) : (sceneMode == 2 ? 3 : (sceneMode == 3 ? 6 : (sceneMode == 4 ? 2 : 0)));
         boolean raining = scene == 0 ? farmRaining(time) : sceneMode == 4 || sceneMode == 0 && rainAt(time);
         // A raining farm is drawn at shade 2 or darker.
         if (scene == 0 && raining && shade < 2) {
            shade = 2;
         }

         int minuteOfDay = (int)((time / 60000L + VFSceneryRules.TIMEZONE_OFFSET_MINUTES) % 1440L);
         boolean dusk = sceneMode == 2 || sceneMode == 0 && minuteOfDay >= VFSceneryRules.DUSK_START_MINUTE && minuteOfDay < VFSceneryRules.DUSK_END_MINUTE;
         int left = x;
         int top = y;
         // Converts the anchor to the image's top-left corner.
         if ((anchor & Graphics.HCENTER) != 0) {
            left = x - image.getWidth() / 2;
         } else if ((anchor & Graphics.RIGHT) != 0) {
            left = x - image.getWidth();
         }

         if ((anchor & Graphics.VCENTER) != 0) {
            top = y - image.getHeight() / 2;
         } else if ((anchor & Graphics.BOTTOM) != 0) {
            top = y - image.getHeight();
         }

         // The backdrop is drawn first so the image lands on top of it.
         drawSkyBackdrop(graphics, image, left, top, shade, dusk);
         graphics.drawImage(tintImage(image, scene, shade, dusk), x, y, anchor);
         // Mode 5 or a memory failure skips all animation.
         if (sceneMode != 5 && !outOfMemory) {
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            int oldColor = graphics.getColor();
            // One tick per 90 ms, wrapped at 100000.
            int tick = (int)(time / VFSceneryRules.ANIMATION_FRAME_MILLIS % 100000L);
            // Animations are limited to a 320x320 area from the image corner.
            graphics.clipRect(left, top, 320, 320);
            // The cloud drifts right one pixel per 4 ticks, wraps every 370 pixels and starts 30
            // left of the image.
            int cloudX = left + tick / 4 % 370 - 30;
            graphics.setColor(shade > 3 ? 9347001 : 15990783);
            graphics.fillRect(cloudX, top + 15, 19, 4);
            graphics.fillRect(cloudX + 4, top + 11, 10, 4);
            graphics.fillRect(cloudX + 8, top + 9, 5, 2);
            graphics.setColor(shade > 3 ? 5805239 : 9103615);
            if (scene == 1) {
               for(int index = 0; index < 6; ++index) {
                  int lineX = left + 230 + (index * 19 + tick / 3) % 74;
                  int lineY = top + 158 + index * 20;
                  graphics.drawLine(lineX, lineY, Math.min(left + 315, lineX + 5 + (tick + index) % 4), lineY);
               }
            } else {
               int lineY = top + 276;
               int lineX = left + 281 + tick / 5 % 12;
               graphics.drawLine(lineX, lineY, lineX + 6, lineY);
            }

            // Twinkling lights on dark nights without rain.
            if (shade >= 4 && !raining) {
               graphics.setColor(16249504);

               for(int index = 0; index < 5; ++index) {
                  int lightX = left + 14 + (index * 67 + tick / 9) % 294;
                  int lightY = top + 292 + (index * 5 + tick / 15) % 12;
                  if ((tick / 5 + index) % 4 != 0) {
                     graphics.fillRect(lightX, lightY, 1, 1);
                  }
               }
            }

            if (raining) {
               // The saved clip is restored first, then rain is clipped to a band from 52 down to
               // 44 above the screen bottom, so drops can fall outside the image.
               graphics.setClip(clipX, clipY, clipWidth, clipHeight);
               graphics.clipRect(0, 52, MainCanvas.screenWidth, Math.max(0, MainCanvas.screenHeight - 96));
               graphics.setColor(11392741);

               for(int index = 0; index < VFSceneryRules.RAIN_DROPS; ++index) {
                  // Drops shift with the tick and wrap across the screen width plus 10.
                  int dropX = (index * 47 + tick * 2) % (MainCanvas.screenWidth + 10) - 5;
                  int dropY = 52 + (index * 31 + tick * 7) % Math.max(1, MainCanvas.screenHeight - 100);
                  graphics.drawLine(dropX, dropY, dropX - 2, dropY + 5);
               }

               graphics.setColor(12184053);

               for(int index = 0; index < 4; ++index) {
                  int splashY = top + (scene == 1 ? 170 : 275) + index * 12;
                  int splashX = left + (scene == 1 ? 237 : 280) + (index * 13 + tick / 4) % 36;
                  if ((tick + index) % 5 == 0) {
                     graphics.drawLine(splashX - 2, splashY, splashX + 2, splashY);
                  }
               }
            }

            // Restores the caller's clip and colour.
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            graphics.setColor(oldColor);
         }

      }
   }
}
