/**
 * Constants shared by the VF classes. These are static final primitives and strings set from
 * constant expressions, so Java inlines them into the code that uses them, and every user must be
 * recompiled after a change. MUSIC_VOLUME is passed to VolumeControl.setLevel, whose scale runs
 * from 0 to 100. The remaining groups, by prefix, hold market bounds, produce and tooltip sizes,
 * worm and weed offsets, plot layout, image cache sizes, effect timings and packed-int colors.
 */
public final class VFRules {
    public static final String HASH = "1e9ac707f4a6b645decdddcdf82ca38716af9839163087a445adaea2ff6ee07a";
    public static final int MARKET_MIN = 300000;
    public static final int MARKET_MAX = 2000000;
    public static final int MUSIC_VOLUME = 90;
    public static final int ACTION_FRAME_PERCENT = 12;
    public static final int PRODUCE_W = 30;
    public static final int PRODUCE_H = 30;
    public static final int PRODUCE_CACHE = 32;
    public static final int TOOLTIP_ICON_COLUMN = 38;
    public static final int WORM_SHIFT_X = 7;
    public static final int WORM_SHIFT_Y = -4;
    public static final int WEED_SHIFT_X = -3;
    public static final int WEED_SHIFT_Y = -4;
    public static final int QUOTE_SECONDS = 30;
    public static final int PLOTS = 32;
    public static final int PAGES = 2;
    public static final int STEP_X = 48;
    public static final int STEP_Y = 34;
    public static final int WET_MIN = 25;
    public static final int GROUND_W = 40;
    public static final int GROUND_H = 24;
    public static final int FIRST_GROUND_Y = 72;
    public static final int ROOT_Y = 88;
    public static final int START_WIDE = 12;
    public static final int START_TALL = 32;
    public static final int HUD_H = 20;
    public static final int TOOL_H = 20;
    public static final int SOFT_H = 18;
    public static final int IMAGE_CACHE = 24;
    public static final int MAX_CANVAS_W = 64;
    public static final int MAX_CANVAS_H = 72;
    public static final int FX_DURATION = 900;
    public static final int FX_RISE = 22;
    public static final int FX_X = 0;
    public static final int FX_Y = -18;
    public static final int FX_VISIBLE = 650;
    public static final int FX_FADE = 250;
    public static final int FX_COUNT = 4;
    public static final int FX_MERGE = 200;
    public static final int XP_COLOR = 16775654;
    public static final int OUTLINE = 4797215;
    public static final int STAR = 16766554;
    public static final int WEED_X = -16;
    public static final int WEED_Y = 7;
    public static final int WORM_X = 15;
    public static final int WORM_Y = 6;
    public static final int TIP_WIDE_X = 208;
    public static final int TIP_WIDE_Y = 80;
    public static final int TIP_WIDE_W = 108;
    public static final int TIP_WIDE_H = 80;
    public static final int TIP_TALL_X = 14;
    public static final int TIP_TALL_Y = 208;
    public static final int TIP_TALL_W = 212;
    public static final int TIP_TALL_H = 54;
}
