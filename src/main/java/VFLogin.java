/**
 * Keeps the login screen's focused input field in sync with key and pointer
 * input.
 */
public final class VFLogin
{
    private VFLogin() {}

    /**
     * Out-of-range indexes are ignored; otherwise the screen's focus index is set and exactly one
     * field is marked focused.
     */
    private static void focusLoginField(LoginScreen screen, int field)
    {
        NumberPickerDialog[] fields = screen.vfLoginFields();
        if (fields == null || field < 0 || field >= screen.vfLoginFieldCount())
            return;
        screen.vfLoginFocus(field);
        for (int i = 0; i < screen.vfLoginFieldCount(); i++)
            fields[i].vfFocused(i == field);
    }

    /**
     * Takes the first field that marks itself focused and reapplies it, so the screen's focus
     * index agrees with the fields before a key is handled.
     */
    private static void refocusLoginField(LoginScreen screen)
    {
        NumberPickerDialog[] fields = screen.vfLoginFields();
        if (fields == null)
            return;
        for (int i = 0; i < screen.vfLoginFieldCount(); i++)
        {
            if (fields[i].vfFocused())
            {
                focusLoginField(screen, i);
                return;
            }
        }
    }

    /**
     * Only login modes other than 0 resync focus; the key always reaches the screen's own handler.
     */
    public static boolean key(LoginScreen screen, int key)
    {
        if (screen.vfLoginMode() != 0)
            refocusLoginField(screen);
        return screen.vfLegacyLoginKey(key);
    }

    public static void pointer(LoginScreen screen, int x, int y)
    {
        if (screen.vfLoginMode() != 0)
        {
            NumberPickerDialog[] fields = screen.vfLoginFields();
            if (fields != null)
            {
                for (int i = 0; i < screen.vfLoginFieldCount(); i++)
                {
                    InputBounds field = fields[i];
                    // Half-open hit test: the first field containing the point is focused, and the
                    // pointer is passed on to the screen either way.
                    if (x >= field.vfInputX() && x < field.vfInputX() + field.vfInputWidth() &&
                        y >= field.vfInputY() && y < field.vfInputY() + field.vfInputHeight())
                    {
                        focusLoginField(screen, i);
                        break;
                    }
                }
            }
        }
        screen.vfLegacyLoginPointer(x, y);
    }
}
