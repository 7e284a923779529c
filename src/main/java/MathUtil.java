/**
 * Integer helpers for the sprite motion code.
 */
public final class MathUtil {
    private MathUtil() {
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
