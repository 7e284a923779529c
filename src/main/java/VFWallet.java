/*
 * Keeps the current friend's displayed coins in step with the server state from VFCultivation and
 * animates rewards. applyServerCoins copies the server coin value into currentPlayer.price when
 * the state belongs to that user. reward then records an animation from the old total to the new
 * one. profile swaps the animated value in while the legacy profile is drawn.
 */
import javax.microedition.lcdui.Graphics;

public final class VFWallet {
   private static long displayFrom;
   private static long displayTo;
   private static long animStart;
   private static int coinOwnerId;

   private VFWallet() {
   }

   private static boolean applyServerCoins() {
      if (VFCultivation.ready() && EventDispatcher.currentPlayer != null) {
         long[] state = VFCultivation.state();
         // Index 9 must match the friend's user id; a negative count at index 4 is not applied.
         if (state[9] == EventDispatcher.currentPlayer.count && state[4] >= 0L) {
            EventDispatcher.currentPlayer.price = state[4];
            UiDrawer.vfStopCoinCounter();
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public static void reward(long amount) {
      if (amount != 0L && applyServerCoins()) {
         long coins = VFCultivation.state()[4];
         coinOwnerId = EventDispatcher.currentPlayer.count;
         displayTo = coins;
         // The start value is the new total minus the reward, clamped to 0..1000000000000.
         displayFrom = Math.max(0L, Math.min(1000000000000L, coins - amount));
         animStart = System.currentTimeMillis();
      }
   }

   // Counts the shown coins up over one second after a reward.
   public static long display(long coins) {
      long elapsed = System.currentTimeMillis() - animStart;
      // Linear in time, so going from 100 to 600 shows 350 at 500 ms; it applies only while the
      // coins still equal the target for the same user.
      return EventDispatcher.currentPlayer != null && coinOwnerId == EventDispatcher.currentPlayer.count && coins == displayTo && elapsed >= 0L && elapsed < 1000L ? displayFrom + (displayTo - displayFrom) * elapsed / 1000L : coins;
   }

   public static void delta(long amount) {
      if (!applyServerCoins()) {
         UiDrawer.vfLegacyCoinDelta(amount);
      }

   }

   public static void profile(Graphics graphics, FarmStats stats, int x, int y) {
      boolean animated = stats == EventDispatcher.currentPlayer && applyServerCoins();
      long coins = stats.price;
      if (animated) {
         // The real price is put back in finally even if drawing throws.
         stats.price = display(coins);
      }

      try {
         UiDrawer.vfLegacyProfile(graphics, stats, x, y);
      } finally {
         if (animated) {
            stats.price = coins;
         }

      }

   }
}
