/*
 * Shows a level-up animation. earned records a new level, and paint, called every frame, starts,
 * draws and ends an 1800 ms effect of eight stars moving outward around a caption. All state is
 * static and shared between the two methods. shownAt holds the start time while an animation runs
 * and is 0 otherwise.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Remembers a level gained while state 10 is active and plays a short star
 * animation once no timers or dialogs are showing.
 */
public final class VFLevel
{
    private static int pendingLevel;
    private static int level;
    private static long shownAt;
    private static Image starImage;

    private VFLevel() {}

    public static void earned(long before, long after)
    {
        // A before value of 0 is ignored, so the first value received does not count as a gain;
        // after is clamped to fit an int.
        if (EventDispatcher.currentState == 10 && before > 0 && after > before)
            pendingLevel = (int)Math.min(Integer.MAX_VALUE, after);
    }

    public static int shownLevel()
    {
        // Returns 0 whenever no animation is running.
        return shownAt == 0 ? 0 : level;
    }

    public static void paint(Graphics graphics)
    {
        Connection2 connection = Connection2.getInstance();
        // Losing the connection drops both a waiting and a running animation.
        if (!connection.isConnected())
        {
            pendingLevel = 0;
            shownAt = 0;
            return;
        }
        if (pendingLevel > 0 && !VFAgriculture.timing() &&
            !VFBarn.timing() && !OverlayManager.getInstance().vfHasDialogs())
        {
            level = pendingLevel;
            pendingLevel = 0;
            shownAt = System.currentTimeMillis();
        }
        if (shownAt == 0)
            return;

        long elapsed = System.currentTimeMillis() - shownAt;
        long duration = 1800;
        if (elapsed > duration)
        {
            shownAt = 0;
            return;
        }
        // The image is loaded lazily, and only a non-null image is kept, so a failed load is tried
        // again on the next frame.
        if (starImage == null)
            starImage = Resources.loadImage("/starAni.dat");
        if (starImage == null)
            return;

        int oldTranslateX = graphics.getTranslateX();
        int oldTranslateY = graphics.getTranslateY();
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipW = graphics.getClipWidth();
        int clipH = graphics.getClipHeight();
        // Draws in absolute screen coordinates, clipped to the area above the bottom bar; the
        // caller's translation and clip are restored at the end.
        graphics.translate(-oldTranslateX, -oldTranslateY);
        graphics.setClip(0, 0, MainCanvas.screenWidth,
            MainCanvas.screenHeight - OverlayManager.barHeight);

        int x = MainCanvas.screenWidth / 2;
        int y = (MainCanvas.screenHeight - OverlayManager.barHeight) / 2;
        // The ring grows from radius 10 to 75; at 900 ms it is 10 + 65*900/1800 = 42.
        int radius = 10 + (int)(65 * elapsed / duration);
        // Steps through five 14-pixel cells of the strip, one every 120 ms.
        int frame = (int)(elapsed / 120) % 5;
        if (frame > 4)
            frame = 4;
        // These are eight offsets of length 10 (the compass points and diagonals), scaled by
        // radius/10; at radius 42 the offset 7 becomes 29 pixels.
        int[] cx = new int[8];
        int[] cy = new int[8];
        cx[1] = 7;  cy[1] = -7;
        cx[2] = 10; cy[2] = 0;
        cx[3] = 7;  cy[3] = 7;
        cy[4] = 10;
        cx[5] = -7; cy[5] = 7;
        cx[6] = -10; cy[6] = 0;
        cx[7] = -7; cy[7] = -7;
        cy[0] = -10;
        for (int i = 0; i < 8; i++)
        {
            graphics.drawRegion(starImage, frame * 14, 0, 14, 14, Sprite.TRANS_NONE,
                x + cx[i] * radius / 10, y + cy[i] * radius / 10,
                Graphics.HCENTER | Graphics.VCENTER);
        }
        Resources.font.drawString(graphics, "Lên cấp " + level + "!", x, y - 6,
            Graphics.HCENTER);

        graphics.translate(oldTranslateX, oldTranslateY);
        graphics.setClip(clipX, clipY, clipW, clipH);
    }
}
