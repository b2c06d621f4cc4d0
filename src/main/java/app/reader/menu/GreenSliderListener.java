/*
 * Handles the green slider of the text color picker. It stores green on the shared TextMenu, tints
 * the preview thumb with the opaque color and repaints the red, blue and alpha tracks as gradients
 * over their own channel with green fixed. It then rebuilds and applies the ARGB currentColor. A
 * drag saves the hex when released; a programmatic change saves straight away.
 */
package app.reader.menu;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;

import sift.text.R;

/** Green parameter */
public class GreenSliderListener implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The green channel lives in greenValue, where the red, blue and alpha listeners read it. It
	 * must be set before the gradients below are built.
	 */
	public final TextMenu   picker;
	public final SeekBar      preview, redBar, blueBar, alphaBar;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		picker.greenValue = progress;
		int newColor = Color.rgb(picker.redValue, progress, picker.blueValue);
		picker.tintSeekThumb(preview, newColor);

		TextMenu.applyGradient(picker, redBar, new int[] {
			Color.rgb(0, picker.greenValue, picker.blueValue),
			Color.rgb(255, picker.greenValue, picker.blueValue)
			},
			newColor
		);

		// For the blue track, e.g. red 40 and green 120 give a gradient from (40,120,0) to
		// (40,120,255).
		TextMenu.applyGradient(picker, blueBar, new int[] {
			Color.rgb(picker.redValue, picker.greenValue, 0),
			Color.rgb(picker.redValue, picker.greenValue, 255)
			},
			newColor
		);

		// The alpha track fades the current RGB from fully transparent to opaque.
		TextMenu.applyGradient(picker, alphaBar, new int[] {
			Color.argb(0, picker.redValue, picker.greenValue, picker.blueValue),
			Color.argb(255, picker.redValue, picker.greenValue, picker.blueValue)
			},
			newColor
		);

		// colorRows[1] is the green row; only drags write the value back into its input.
		if (fromTouch) {
			((EditText) picker.colorRows[1].findViewById(R.id.input))
				.setText(String.valueOf(progress));
		}

		picker.currentColor = Color.argb(picker.alpha, picker.redValue, picker.greenValue, picker.blueValue);
		picker.applyTextColor();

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


	public GreenSliderListener(TextMenu picker, SeekBar preview, SeekBar redBar, SeekBar blueBar, SeekBar alphaBar) {
		this.picker   = picker;
		this.preview  = preview;
		this.redBar   = redBar;
		this.blueBar  = blueBar;
		this.alphaBar = alphaBar;
	}

}
