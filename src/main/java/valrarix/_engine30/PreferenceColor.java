/*
 * Stores a color as the string "r g b a" and edits it through a dialog of four seek bars. Opening
 * the dialog parses the stored string into the ARGB field color, and binding the dialog converts
 * that to HSV to place the bars. Every bar move rebuilds color from all four bars and repaints the
 * preview. A positive close formats color back into the string, persists it and refreshes the
 * swatch. The working color survives recreation through SavedState.
 */
package valrarix._engine30;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Color setting edited in a dialog with hue, saturation, value and alpha bars. The value is
 * stored as "r g b a", four floats from 0 to 1; the widget shows it as a tinted swatch.
 */
public class PreferenceColor extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	/**
	 * The persisted "r g b a" string; it stays null until onSetInitialValue runs.
	 */
	private String value;
	/** The color the open dialog shows, as ARGB. */
	private int color;
	private SeekBar hue, saturation, brightness, alpha;
	private View preview;

	public PreferenceColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(LayoutResources.color_picker);
		setDialogTitle(StringResources.color_dialog_title);
		setWidgetLayoutResource(LayoutResources.preferencecolor_widget);
	}

	private static int parseColor(String values) {
		final Vector4 c = new Vector4(1.0f, 1.0f, 1.0f, 1.0f);
		c.setFromString(values, 0.0f, 1.0f);
		// Each component is scaled to 0..255 and rounded, so "1 0.5 0 1" becomes alpha 255, red
		// 255, green 128, blue 0.
		return Color.argb(Math.round(c.w * 255.0f), Math.round(c.x * 255.0f), Math.round(c.y * 255.0f), Math.round(c.z * 255.0f));
	}

	private static String formatColor(int color) {
		// The reverse division is not exact: green 128 comes back as about 0.502, not 0.5.
		return (Color.red(color) / 255.0f) + " " + (Color.green(color) / 255.0f) + " " + (Color.blue(color) / 255.0f) + " " + (Color.alpha(color) / 255.0f);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			// With nothing persisted this yields null.
			value = getPersistedString(null);
		} else {
			value = (String) defaultValue;
			// A default taken this way is also written to storage at once.
			persistString(value);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		final Drawable source = getContext().getDrawable(DrawableResources.preferencecolor_swatch);
		source.setBounds(0, 0, source.getIntrinsicWidth(), source.getIntrinsicHeight());
		final TintedDrawable swatch = new TintedDrawable(source);
		// SRC_ATOP keeps the swatch's shape and paints the stored color over it.
		swatch.setColorFilter(parseColor(value), PorterDuff.Mode.SRC_ATOP);
		((ImageView) view.findViewById(IdResources.swatch)).setImageDrawable(swatch);
	}

	@Override
	protected void onClick() {
		// The value is reparsed on every open, so edits from a cancelled dialog are dropped.
		color = parseColor(value);
		super.onClick();
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		preview = view.findViewById(IdResources.preview);
		hue = (SeekBar) view.findViewById(IdResources.hue);
		saturation = (SeekBar) view.findViewById(IdResources.saturation);
		brightness = (SeekBar) view.findViewById(IdResources.value);
		alpha = (SeekBar) view.findViewById(IdResources.alpha);

		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Hue stays in degrees from 0 to 360, saturation and value become percents, and alpha
		// stays 0 to 255; pure red gives 0, 100, 100, 255.
		hue.setProgress(Math.round(hsv[0]));
		saturation.setProgress(Math.round(hsv[1] * 100.0f));
		brightness.setProgress(Math.round(hsv[2] * 100.0f));
		alpha.setProgress(Color.alpha(color));
		preview.setBackgroundColor(color);

		hue.setOnSeekBarChangeListener(this);
		saturation.setOnSeekBarChangeListener(this);
		brightness.setOnSeekBarChangeListener(this);
		alpha.setOnSeekBarChangeListener(this);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The color is rebuilt from all four bars whichever one moved, so saturation and value are
		// held to whole percents.
		color = Color.HSVToColor(alpha.getProgress(), new float[] { hue.getProgress(), saturation.getProgress() / 100.0f, brightness.getProgress() / 100.0f });
		preview.setBackgroundColor(color);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {  }

	public void onStopTrackingTouch(SeekBar seekBar) {  }

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		final String newValue = formatColor(color);
		// The new string is stored only on OK, and only if the change listener accepts it.
		if (positiveResult && callChangeListener(newValue)) {
			value = newValue;
			persistString(newValue);
			notifyChanged();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final SavedState state = new SavedState(super.onSaveInstanceState());
		state.color = color;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A state not made by this class is passed on whole.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		color = ((SavedState) state).color;
		super.onRestoreInstanceState(((SavedState) state).getSuperState());
	}

	public static class SavedState extends Preference.BaseSavedState {
		int color;

		public static final Parcelable.Creator CREATOR = new PreferenceColorSavedStateCreator();

		public SavedState(Parcel source) {
			super(source);
			color = source.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(color);
		}
	}
}
