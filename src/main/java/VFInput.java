/*
 * Maps raw key codes from the canvas to the codes the rest of the game reacts to, and tracks which
 * keys are held. normalized decides whether a code means navigation or typed text by asking
 * isTextEntryActive, which inspects the overlay's dialogs and the top screen. pressed and released
 * share three parallel 32-slot tables so that a release is reported with the same code its press
 * produced. Both then forward the result to MainCanvas's legacy key handlers.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class VFInput
{
    /**
     * Slot i holds a held key's raw code, its code as normalized at press time, and whether the
     * slot is in use.
     */
    private static int[] rawKeys = new int[32];
    private static int[] normalizedKeys = new int[32];
    private static boolean[] keyDown = new boolean[32];

    private VFInput() {}

    /**
     * An open menu always counts as navigation. When dialogs are open, only the topmost one (the
     * last in the list) decides, and the screens underneath are not consulted.
     */
    private static boolean isTextEntryActive()
    {
        OverlayManager overlay = OverlayManager.getInstance();
        if (overlay == null || overlay.vfMenuShowing())
            return false;
        if (overlay.vfHasDialogs())
        {
            Vector dialogs = overlay.vfDialogs();
            if (dialogs == null || dialogs.isEmpty())
                return false;
            Vector inputs = ((Dialog)dialogs.lastElement()).vfTextInputs();
            return inputs != null && !inputs.isEmpty();
        }
        MiniGameScreen top = OverlayManager.getTopScreen();
        if (top instanceof WarehouseScreen &&
            ((WarehouseScreen)top).vfWarehouseMode() == 3)
        {
            return true;
        }
        if (isRaceOrDicePhase(top))
            return true;
        if (top instanceof BarnShopScreen &&
            ((BarnShopScreen)top).vfDetail() == 1 &&
            ((BarnShopScreen)top).vfQuantity() != null)
        {
            return true;
        }
        if (top instanceof AvatarShopScreen &&
            ((AvatarShopScreen)top).vfDetail() == 2)
        {
            return true;
        }
        return (top instanceof LoginScreen &&
                    ((LoginScreen)top).vfLoginMode() != 0) ||
            top instanceof FarmerPair;
    }

    private static boolean isRaceOrDicePhase(MiniGameScreen top)
    {
        if (top instanceof RaceScreen)
            return ((RaceScreen)top).vfRaceMode() == 3;
        return top instanceof VFDice && ((VFDice)top).phase() == 1;
    }

    public static int normalized(Canvas canvas, int code)
    {
        // Order matters: fixed codes and -8..-1 are resolved first. Digits then pass through raw
        // during text entry, so they are typed instead of moving the cursor; for example, 50 stays
        // 50 while typing but becomes -1 otherwise.
        if (code == -21 || code == 4098)
            return -6;
        if (code == -22)
            return -7;
        if (code == 10 || code == 13 || code == -20)
            return -5;
        if (code == -38)
            return -1;
        if (code == -39)
            return -2;
        if (code >= -8 && code <= -1)
            return code;
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9 && isTextEntryActive())
            return code;

        try
        {
            // getKeyName and getGameAction may throw IllegalArgumentException for codes that are
            // not valid keys; such codes simply fall through to the next rule.
            String keyName = canvas.getKeyName(code);
            if (keyName != null)
            {
                keyName = keyName.toUpperCase();
                if (keyName.equals("FIRE") || keyName.equals("SELECT") ||
                    keyName.equals("OK") || keyName.equals("ENTER") || keyName.equals("DPAD_CENTER"))
                {
                    return -5;
                }
            }
        }
        catch (IllegalArgumentException ignored) {}

        // During text entry, any other code of 32 or more, or 8, goes through unchanged before the
        // digit-pad mapping below can claim it.
        if (isTextEntryActive() && (code >= 32 || code == 8))
            return code;

        // Outside text entry, '2', '8', '4', '6' and '5' act like the up, down, left, right and
        // fire game actions mapped at the end.
        if (code == Canvas.KEY_NUM2)
            return -1;
        if (code == Canvas.KEY_NUM8)
            return -2;
        if (code == Canvas.KEY_NUM4)
            return -3;
        if (code == Canvas.KEY_NUM6)
            return -4;
        if (code == Canvas.KEY_NUM5)
            return -5;

        try
        {
            switch (canvas.getGameAction(code))
            {
                case Canvas.UP:
                    return -1;
                case Canvas.DOWN:
                    return -2;
                case Canvas.LEFT:
                    return -3;
                case Canvas.RIGHT:
                    return -4;
                case Canvas.FIRE:
                    return -5;
            }
        }
        catch (IllegalArgumentException ignored) {}
        // A code that matches no rule is returned unchanged.
        return code;
    }

    public static void pressed(MainCanvas canvas, int code)
    {
        int key = normalized(canvas, code);
        int slot = -1;
        // Reuses the slot that already holds this code if that key is still marked down, otherwise
        // takes the first free slot. If all 32 slots are in use, the press is not recorded but is
        // still forwarded.
        for (int i = 0; i < keyDown.length; i++)
        {
            if (keyDown[i] && rawKeys[i] == code)
            {
                slot = i;
                break;
            }
            if (!keyDown[i] && slot < 0)
                slot = i;
        }
        if (slot >= 0)
        {
            rawKeys[slot] = code;
            normalizedKeys[slot] = key;
            keyDown[slot] = true;
        }
        canvas.vfLegacyPressed(key);
    }

    public static void released(MainCanvas canvas, int code)
    {
        int key = normalized(canvas, code);
        for (int i = 0; i < keyDown.length; i++)
        {
            // Using the stored value keeps a press and its release paired even if text entry
            // turned on or off in between. An unmatched release falls back to a fresh
            // normalization.
            if (keyDown[i] && rawKeys[i] == code)
            {
                key = normalizedKeys[i];
                keyDown[i] = false;
                break;
            }
        }
        canvas.vfLegacyReleased(key);
    }
}
