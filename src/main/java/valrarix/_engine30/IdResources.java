/*
 * Maps view names to int ids, one constant each, with no behavior. The 54 values fill 2131230720
 * to 2131230773 with no gaps or repeats, but they are declared out of numeric order, so the next
 * free value is not the last one listed. upsell_title here has a different value from
 * StringResources.upsell_title, so the class prefix decides which id a reference gets.
 */
package valrarix._engine30;

public final class IdResources {
    /**
     * gamesurfaceview through horizlayout3 run consecutively from 2131230749 to 2131230768.
     */
    public static final int gamesurfaceview = 2131230749;

    public static final int ButtonLayoutBottom = 2131230750;

    public static final int button_1 = 2131230751;

    public static final int button_2 = 2131230752;

    public static final int button_3 = 2131230753;

    public static final int button_4 = 2131230754;

    public static final int button_5 = 2131230755;

    public static final int upsell_header = 2131230756;

    public static final int upsell_desc = 2131230757;

    public static final int upsell_bullet1 = 2131230758;

    public static final int upsell_bullet2 = 2131230759;

    public static final int upsell_bullet3 = 2131230760;

    public static final int upsell_bullet4 = 2131230761;

    public static final int upsell_bullet5 = 2131230762;

    public static final int buttons_linearlayout = 2131230763;

    public static final int button_web = 2131230764;

    public static final int upsell_title = 2131230765;

    public static final int horizlayout = 2131230766;

    public static final int horizlayout2 = 2131230767;

    public static final int horizlayout3 = 2131230768;

    public static final int LinearLayout01 = 2131230770;

    public static final int SliderLabelLeft = 2131230771;

    public static final int SliderBar = 2131230772;

    public static final int SliderLabelRight = 2131230773;

    /**
     * SliderLabelCenter takes 2131230769, the value just below LinearLayout01, even though it is
     * declared after SliderLabelRight.
     */
    public static final int SliderLabelCenter = 2131230769;

    /**
     * From here the values drop into the 2131230720 to 2131230748 block and no longer follow
     * declaration order; for example, TextView04 is declared before TextView02 yet has the larger
     * value.
     */
    public static final int TextView06 = 2131230726;

    public static final int TextView04 = 2131230730;

    public static final int TextView02 = 2131230728;

    public static final int TextView03 = 2131230729;

    public static final int listpreference_icon = 2131230740;

    public static final int TextView01 = 2131230739;

    public static final int button_settings = 2131230738;

    public static final int howto_linearlayout = 2131230725;

    public static final int howto_description = 2131230727;

    public static final int button_otherproducts = 2131230733;

    public static final int button_close = 2131230734;

    public static final int hue = 2131230721;

    public static final int saturation = 2131230722;

    public static final int value = 2131230723;

    public static final int howto_landscape_columncontainer = 2131230735;

    public static final int howto_landscape_column2 = 2131230737;

    public static final int howto_landscape_column1 = 2131230736;

    public static final int main_summary_layout = 2131230742;

    public static final int label_main = 2131230743;

    public static final int label_summary = 2131230744;

    public static final int widget_frame = 2131230741;

    public static final int button_takeme = 2131230731;

    public static final int button_upgrade = 2131230732;

    public static final int swatch = 2131230745;

    /**
     * preview holds 2131230720, the lowest value in the class.
     */
    public static final int preview = 2131230720;

    public static final int alpha = 2131230724;

    public static final int ringtone_preview_btn = 2131230746;

    public static final int ringtone_install_btn = 2131230747;

    /**
     * ringtone_done_btn at 2131230748 closes the lower block, one below gamesurfaceview.
     */
    public static final int ringtone_done_btn = 2131230748;

}
