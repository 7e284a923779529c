/*
 * Static hooks called from the game's screens and overlay. They cover an exit prompt, a loading
 * caption, a racing menu's image lifecycle under that screen's lock, and a throttled reward queue.
 * paint(OverlayManager) is the per-frame driver. It pulses several VF modules, shows at most one
 * queued reward, then prepares and paints the overlay and the level display. reward() fills the
 * queue and paint drains it; resetRewards clears both the queue and the throttle time.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VFNative {
    /**
     * Holds {kind, amount} pairs as long arrays, at most 32 pending.
     */
    private static Vector rewardQueue = new Vector();
    /**
     * Zero after a reset, so the next queued reward shows at once.
     */
    private static long lastRewardTime;
    /**
     * Last racing menu choice, kept across cleanup and the next load.
     */
    private static int choice;
    private static Thread profileThread;

    private VFNative() {
    }

    public static void confirm(OverlayManager manager, String message, Callback yes) {
        // Only this exact prompt gets a second line appended; other messages pass through
        // unchanged.
        if ("Bạn muốn thoát?".equals(message)) {
            message = new StringBuffer().append(message).append("\ngame.example").toString();
        }
        manager.vfLegacyConfirm(message, yes);
    }

    public static int loadingHeight(Image icon) {
        // The icon's width plus the font line height plus 8. For example, a 48-pixel icon with
        // 16-pixel lines gives 72.
        return icon.getWidth() + Resources.font.getLineHeight() + 8;
    }

    public static void loadingFrame(Graphics g, Image image, int sourceX, int sourceY, int width, int height,
                                    int transform, int x, int y, int anchor) {
        g.drawRegion(image, sourceX, sourceY, width, height, transform, x, y, anchor);
        // The caption sits 4 pixels below the bottom of the drawn region.
        Resources.font.drawText(g, "Tải game tại game.example", x, y + height + 4,
                RichTextRenderer.ANCHOR_CENTER);
    }

    public static void resetRewards() {
        rewardQueue.removeAllElements();
        lastRewardTime = 0;
    }

    public static void load(RacingMenuScreen screen) {
        synchronized (screen) {
            // The 3×2 grid is allocated only when absent; the saved choice is then reapplied after
            // vfLoad.
            if (screen.vfImages() == null) {
                screen.vfImages(new Image[3][2]);
            }
            screen.vfLoad();
            screen.vfChoice(choice);
        }
    }

    public static void cleanup(RacingMenuScreen screen) {
        synchronized (screen) {
            // Clamped to 0..2 before saving, so 5 becomes 2 and -1 becomes 0.
            choice = Math.max(0, Math.min(2, screen.vfChoice()));
            if (screen.vfImages() != null) {
                screen.vfCleanup();
            }
        }
    }

    public static void paint(RacingMenuScreen screen, Graphics graphics) {
        synchronized (screen) {
            Image[][] decodedImages = screen.vfImages();
            if (decodedImages != null && screen.vfFence() != null && screen.vfBar() != null) {
                // Nothing is painted until all six images, the fence and the bar are present.
                for (int mode = 0; mode < 3; mode++) {
                    for (int team = 0; team < 2; team++) {
                        if (decodedImages[mode][team] == null) {
                            return;
                        }
                    }
                }
                // end runs in finally, so every begin is paired with an end even if vfPaint
                // throws.
                Graphics cropped = VFEView.begin(graphics);
                try {
                    screen.vfPaint(cropped);
                } finally {
                    VFEView.end(graphics);
                }
            }
        }
    }

    public static void beginProfile() {
        profileThread = Thread.currentThread();
    }

    public static void endProfile() {
        profileThread = null;
    }

    public static void reward(OverlayManager manager, int kind, long amount) {
        // Because && binds tighter than ||, this drops kind-0 zero-amount rewards, and any reward
        // raised on the profile thread while VFCultivation.ready() is true.
        if ((kind == 0 && amount == 0) || Thread.currentThread() == profileThread
                && VFCultivation.ready()) {
            return;
        }
        synchronized (manager) {
            // Past 32 pending entries, new rewards are dropped without notice.
            if (rewardQueue.size() < 32) {
                rewardQueue.addElement(new long[] { kind, amount });
            }
        }
    }

    public static void paint(OverlayManager manager) {
        VFConnection.pulse();
        VFBarn.pulse();
        VFBarn.ambient();
        VFBarnCraft.pulse();
        VFAgriculture.pulse();
        VFEntertainment.pulse();
        VFGiftCode.pulse();
        // Shows at most one queued reward every 900 ms while no dialog is open.
        if (!manager.vfHasDialogs() && !rewardQueue.isEmpty()
                && System.currentTimeMillis() - lastRewardTime >= 900) {
            long[] next = (long[]) rewardQueue.elementAt(0);
            rewardQueue.removeElementAt(0);
            // The wallet is credited when the reward is shown, not when it is queued.
            VFWallet.reward(next[1]);
            manager.vfLegacyReward((int) next[0], next[1]);
            lastRewardTime = System.currentTimeMillis();
        }
        VFMenuViewport.prepare(manager);
        manager.vfLegacyPaint();
        VFLevel.paint(MainCanvas.graphics);
    }
}
