/*
 * Holds one int constant per drawable name, with no behavior. The 23 values run consecutively from
 * 2130837504 for abelt to 2130837526 for white_dot in declaration order, so no two names share a
 * value and every value between those bounds belongs to exactly one name.
 */
package valrarix._engine30;

public final class DrawableResources {
    public static final int abelt = 2130837504;
    public static final int bg1 = 2130837505;
    public static final int bg2 = 2130837506;
    public static final int bg3 = 2130837507;
    public static final int button_black = 2130837508;
    public static final int button_black_a = 2130837509;
    public static final int button_black_b = 2130837510;
    public static final int button_black_disabled = 2130837511;
    public static final int color_picker_frame = 2130837512;
    public static final int color_picker_hues = 2130837513;
    public static final int color_picker_saturation = 2130837514;
    public static final int color_picker_saturation_bg = 2130837515;
    public static final int color_picker_value = 2130837516;
    public static final int fifty_percent_black = 2130837517;
    public static final int icon = 2130837518;
    public static final int orbit = 2130837519;
    public static final int p_nep = 2130837520;
    public static final int p_sat = 2130837521;
    public static final int p_ura = 2130837522;
    /**
     * preferencecolor_swatch is part of the same consecutive run; nothing in this class links it
     * to the similarly named ids in other classes, which use their own value ranges.
     */
    public static final int preferencecolor_swatch = 2130837523;
    public static final int thumbnail = 2130837524;
    public static final int twentyfive_percent_black = 2130837525;
    public static final int white_dot = 2130837526;
}
