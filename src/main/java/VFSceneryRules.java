/**
 * Scenery constants written as products for readability, e.g. 7 * 60 = 420 and 30 * 60 = 1800.
 * They are compile-time constants, inlined into their users.
 */
public final class VFSceneryRules {
    public static final int TIMEZONE_OFFSET_MINUTES = 7 * 60;
    public static final int DAWN_START_MINUTE = 5 * 60;
    public static final int DAWN_END_MINUTE = 7 * 60;
    public static final int DUSK_START_MINUTE = 17 * 60;
    public static final int DUSK_END_MINUTE = 20 * 60;
    public static final int NIGHT_TINT_STEPS = 6;
    public static final int WEATHER_PERIOD_SECONDS = 30 * 60;
    public static final int RAIN_DURATION_SECONDS = 7 * 60;
    public static final int RAIN_PROBABILITY_PERCENT = 50;
    public static final int RAIN_DROPS = 26;
    public static final int ANIMATION_FRAME_MILLIS = 90;
}
