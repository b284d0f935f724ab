/*
 * Names each layout with one int constant and no behavior. The 16 values run consecutively from
 * 2130903040 for color_picker to 2130903055 for value_slider, in declaration order.
 */
package valrarix._engine30;

public final class LayoutResources {
    public static final int color_picker = 2130903040;

    public static final int howto = 2130903041;

    public static final int howto_landscape = 2130903042;

    public static final int howto_nook = 2130903043;

    public static final int howto_nosupport = 2130903044;

    public static final int listpreferencewithicon_widget = 2130903045;

    /**
     * Each _23 variant is a separate id, one above its unsuffixed partner; nothing in this class
     * chooses between them.
     */
    public static final int listpreferencewithicon_widget_23 = 2130903046;

    public static final int preferencecolor_layout = 2130903047;

    public static final int preferencecolor_layout23 = 2130903048;

    public static final int preferencecolor_widget = 2130903049;

    public static final int preferencecolor_widget_23 = 2130903050;

    public static final int ringtone_preview_dialog = 2130903051;

    public static final int testactivitylayout = 2130903052;

    public static final int upsell = 2130903053;

    public static final int upsell_landscape = 2130903054;

    public static final int value_slider = 2130903055;

}
