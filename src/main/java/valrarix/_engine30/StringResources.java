/*
 * Maps each string name to an int constant, with no behavior. The 81 values run consecutively from
 * 2131099648 for color_dialog_title to 2131099728 for upsell_text6, in declaration order, so no
 * two names share a value. Names that also appear in other classes hold different numbers there,
 * such as upsell_title in IdResources and howto_nosupport in LayoutResources, so the enclosing
 * class decides which id a reference gets.
 */
package valrarix._engine30;

public final class StringResources {
    /**
     * color_dialog_title through color_a occupy the first five values, 2131099648 to 2131099652.
     */
    public static final int color_dialog_title = 2131099648;

    public static final int color_h = 2131099649;

    public static final int color_s = 2131099650;

    public static final int color_v = 2131099651;

    public static final int color_a = 2131099652;

    /**
     * The howto_ names take sixteen consecutive values, 2131099653 to 2131099668.
     */
    public static final int howto_title = 2131099653;

    public static final int howto_text1 = 2131099654;

    public static final int howto_text1_paid = 2131099655;

    public static final int howto_text2 = 2131099656;

    public static final int howto_text3 = 2131099657;

    public static final int howto_text4 = 2131099658;

    public static final int howto_getdonation = 2131099659;

    public static final int howto_otherproducts = 2131099660;

    public static final int howto_takeme = 2131099661;

    public static final int howto_setforme = 2131099662;

    public static final int howto_close = 2131099663;

    public static final int howto_nosupport = 2131099664;

    public static final int howto_nosupport_title = 2131099665;

    public static final int howto_toast1 = 2131099666;

    public static final int howto_namedefault = 2131099667;

    public static final int howto_toast2 = 2131099668;

    /**
     * The two preference_checkboxlist_min_length strings sit between the howto_ and
     * dialog_saveload_ groups, at 2131099669 and 2131099670.
     */
    public static final int preference_checkboxlist_min_length = 2131099669;

    public static final int preference_checkboxlist_min_length_1 = 2131099670;

    /**
     * The five dialog_saveload_ strings take 2131099671 to 2131099675.
     */
    public static final int dialog_saveload_title = 2131099671;

    public static final int dialog_saveload_save = 2131099672;

    public static final int dialog_saveload_load = 2131099673;

    public static final int dialog_saveload_cancel = 2131099674;

    public static final int dialog_saveload_empty = 2131099675;

    /**
     * ringtone_preview through ringtone_done take 2131099676 to 2131099679.
     */
    public static final int ringtone_preview = 2131099676;

    public static final int ringtone_stop = 2131099677;

    public static final int ringtone_install = 2131099678;

    public static final int ringtone_done = 2131099679;

    /**
     * The howto_nook_ names, 2131099680 to 2131099687, form a run separate from the earlier howto_
     * block.
     */
    public static final int howto_nook_title = 2131099680;

    public static final int howto_nook_description = 2131099681;

    public static final int howto_nook_how1 = 2131099682;

    public static final int howto_nook_how2 = 2131099683;

    public static final int howto_nook_how3 = 2131099684;

    public static final int howto_nook_takeme = 2131099685;

    public static final int howto_nook_settings = 2131099686;

    public static final int howto_nook_close = 2131099687;

    /**
     * The four rate_ strings take 2131099688 to 2131099691.
     */
    public static final int rate_enjoy = 2131099688;

    public static final int rate_support = 2131099689;

    public static final int rate_remind = 2131099690;

    public static final int rate_no = 2131099691;

    /**
     * upsell_title through upsell_products take 2131099692 to 2131099696; the numbered upsell_text
     * entries come later, after the preference strings.
     */
    public static final int upsell_title = 2131099692;

    public static final int upsell_getfull = 2131099693;

    public static final int upsell_visitwebpage = 2131099694;

    public static final int upsell_close = 2131099695;

    public static final int upsell_products = 2131099696;

    /**
     * app_name and app_name_paid are adjacent, at 2131099697 and 2131099698.
     */
    public static final int app_name = 2131099697;

    public static final int app_name_paid = 2131099698;

    public static final int description = 2131099699;

    /**
     * The three title_ strings start at 2131099700, then ten pref_ pairs fill 2131099703 to
     * 2131099722, with each _desc entry one above its partner.
     */
    public static final int title_speedPreferences = 2131099700;

    public static final int title_appearancePreferences = 2131099701;

    public static final int title_otherPreferences = 2131099702;

    public static final int pref_systemdisplay = 2131099703;

    public static final int pref_systemdisplay_desc = 2131099704;

    public static final int pref_background = 2131099705;

    public static final int pref_background_desc = 2131099706;

    public static final int pref_ringcolor = 2131099707;

    public static final int pref_ringcolor_desc = 2131099708;

    public static final int pref_asteroidcount = 2131099709;

    public static final int pref_asteroidcount_desc = 2131099710;

    public static final int pref_asteroidspeed = 2131099711;

    public static final int pref_asteroidspeed_desc = 2131099712;

    public static final int pref_orbitmultiplier = 2131099713;

    public static final int pref_orbitmultiplier_desc = 2131099714;

    public static final int pref_orbitdirection = 2131099715;

    public static final int pref_orbitdirection_desc = 2131099716;

    public static final int pref_superfastday = 2131099717;

    public static final int pref_superfastday_desc = 2131099718;

    public static final int pref_cameraspeed = 2131099719;

    public static final int pref_cameraspeed_desc = 2131099720;

    public static final int pref_usemipmaps = 2131099721;

    public static final int pref_usemipmaps_desc = 2131099722;

    /**
     * upsell_text1 to upsell_text6 end the class at 2131099723 to 2131099728, so the next free
     * value is 2131099729.
     */
    public static final int upsell_text1 = 2131099723;

    public static final int upsell_text2 = 2131099724;

    public static final int upsell_text3 = 2131099725;

    public static final int upsell_text4 = 2131099726;

    public static final int upsell_text5 = 2131099727;

    public static final int upsell_text6 = 2131099728;

}
