/*
 * Handles the blue slider of the text color picker. Each change stores blue on the shared
 * TextMenu, tints the preview thumb and repaints the red, green and alpha tracks so each shows the
 * range its own channel would give with the new blue. It then rebuilds the ARGB currentColor and
 * applies it. A drag saves when released; a programmatic change saves at once.
 */
package app.reader.menu;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;

import sift.text.R;

/** Blue parameter */
public class BlueSliderListener implements SeekBar.OnSeekBarChangeListener {

	public final TextMenu   picker;
	public final SeekBar      preview, redBar, greenBar, alphaBar;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		picker.blueValue = progress;
		// Color.rgb gives full alpha, so the preview thumb ignores the alpha slider.
		int newColor = Color.rgb(picker.redValue, picker.greenValue, progress);
		picker.tintSeekThumb(preview, newColor);

		// The red track runs from red 0 to 255 at the current green and blue; e.g. green 10, blue
		// 200 gives a track from (0,10,200) to (255,10,200).
		TextMenu.applyGradient(picker, redBar, new int[] {
			Color.rgb(0, picker.greenValue, picker.blueValue),
			Color.rgb(255, picker.greenValue, picker.blueValue)
			},
			newColor
		);

		TextMenu.applyGradient(picker, greenBar, new int[] {
			Color.rgb(picker.redValue, 0, picker.blueValue),
			Color.rgb(picker.redValue, 255, picker.blueValue)
			},
			newColor
		);

		TextMenu.applyGradient(picker, alphaBar, new int[] {
			Color.argb(0, picker.redValue, picker.greenValue, picker.blueValue),
			Color.argb(255, picker.redValue, picker.greenValue, picker.blueValue)
			},
			newColor
		);

		if (fromTouch) {
			((EditText) picker.colorRows[2].findViewById(R.id.input))
				.setText(String.valueOf(progress));
		}

		// The alpha field supplies the fourth channel that the opaque preview color leaves out.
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


	public BlueSliderListener(TextMenu picker, SeekBar preview, SeekBar redBar, SeekBar greenBar, SeekBar alphaBar) {
		this.picker   = picker;
		this.preview  = preview;
		this.redBar   = redBar;
		this.greenBar = greenBar;
		this.alphaBar = alphaBar;
	}

}
