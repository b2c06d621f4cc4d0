/*
 * Handles the red slider of the text color picker. The new red goes to the shared TextMenu, the
 * preview thumb is tinted with the opaque color, and the green, blue and alpha tracks are redrawn
 * as gradients over their own channel with red fixed. The full ARGB color is then rebuilt and
 * applied. Saving waits for a drag to end but happens at once for programmatic changes.
 */
package app.reader.menu;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;

import sift.text.R;

/** Red parameter */
public class RedSliderListener implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The red channel lives in redValue; the other slider listeners read it from there, so it
	 * must be set before the gradients below are built.
	 */
	public final TextMenu   picker;
	public final SeekBar      preview, greenBar, blueBar, alphaBar;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		picker.redValue = progress;
		int newColor = Color.rgb(progress, picker.greenValue, picker.blueValue);
		picker.tintSeekThumb(preview, newColor);

		// For the green track, e.g. red 255 and blue 0 give a gradient from (255,0,0) to
		// (255,255,0).
		TextMenu.applyGradient(picker, greenBar, new int[] {
			Color.rgb(picker.redValue, 0, picker.blueValue),
			Color.rgb(picker.redValue, 255, picker.blueValue)
			},
			newColor
		);

		TextMenu.applyGradient(picker, blueBar, new int[] {
			Color.rgb(picker.redValue, picker.greenValue, 0),
			Color.rgb(picker.redValue, picker.greenValue, 255)
			},
			newColor
		);

		TextMenu.applyGradient(picker, alphaBar, new int[] {
			Color.argb(0, picker.redValue, picker.greenValue, picker.blueValue),
			Color.argb(255, picker.redValue, picker.greenValue, picker.blueValue)
			},
			newColor
		);

		// colorRows[0] holds the red input.
		if (fromTouch) {
			((EditText) picker.colorRows[0].findViewById(R.id.input))
				.setText(String.valueOf(progress));
		}

		picker.currentColor = Color.argb(picker.alpha, picker.redValue, picker.greenValue, picker.blueValue);
		picker.applyTextColor();

		// A drag saves once in onStopTrackingTouch instead of on every step.
		if (!fromTouch) {
			TextMenu.saveColorHex(picker);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		TextMenu.saveColorHex(picker);
	}


	public RedSliderListener(TextMenu picker, SeekBar preview, SeekBar greenBar, SeekBar blueBar, SeekBar alphaBar) {
		this.picker   = picker;
		this.preview  = preview;
		this.greenBar = greenBar;
		this.blueBar  = blueBar;
		this.alphaBar = alphaBar;
	}

}
