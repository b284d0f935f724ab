/*
 * Declares int arrays of attribute ids, each followed by constants whose names carry the array's
 * name and whose values are positions within that array. Together the arrays cover 2130771968 to
 * 2130771986 without overlap, and every position constant is below its array's length. Reordering
 * an array's elements therefore changes which id a position constant selects.
 */
package valrarix._engine30;

public final class StyleableResources {
    public static final int[] preferenceCheckBoxList = { 
        2130771970, 2130771971, 2130771972, 2130771973,
        2130771974, 2130771975, 2130771976 
    };

    /**
     * The seven preferenceCheckBoxList_ positions use 0 through 6 once each, one per array slot.
     */
    public static final int preferenceCheckBoxList_defaultSelection = 2;

    public static final int preferenceCheckBoxList_entries = 0;

    public static final int preferenceCheckBoxList_entryValues = 1;

    public static final int preferenceCheckBoxList_minSelection = 4;

    public static final int preferenceCheckBoxList_minSelection1Text = 6;

    public static final int preferenceCheckBoxList_minSelectionText = 5;

    public static final int preferenceCheckBoxList_separator = 3;

    public static final int[] preferenceSaveLoad = { 
        2130771977, 2130771978, 2130771979, 2130771980,
        2130771981, 2130771982 
    };

    /**
     * The six preferenceSaveLoad_ positions cover 0 through 5, once each.
     */
    public static final int preferenceSaveLoad_cancelText = 5;

    public static final int preferenceSaveLoad_emptyText = 2;

    public static final int preferenceSaveLoad_loadText = 4;

    public static final int preferenceSaveLoad_savePrefs = 1;

    public static final int preferenceSaveLoad_saveSlots = 0;

    public static final int preferenceSaveLoad_saveText = 3;

    public static final int[] preferenceColor = { 
        2130771968 
    };

    public static final int preferenceColor_icon = 0;

    public static final int[] preferenceSlider = { 
        2130771983, 2130771984, 2130771985, 2130771986 
    };

    /**
     * The four preferenceSlider_ positions cover 0 through 3, declared in a different order from
     * their values.
     */
    public static final int preferenceSlider_max = 1;

    public static final int preferenceSlider_maxLabel = 3;

    public static final int preferenceSlider_min = 0;

    public static final int preferenceSlider_minLabel = 2;

    public static final int[] ListPreferenceWithIcon = { 
        2130771969 
    };

    public static final int ListPreferenceWithIcon_prefix = 0;

}
