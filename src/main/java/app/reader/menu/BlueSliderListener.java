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
		picker.spareValue = progress;
		int newColor = Color.rgb(picker.spareIndex, picker.spareSize, progress);
		picker.tintSeekThumb(preview, newColor);

		TextMenu.applyGradient(picker, redBar, new int[] {
			Color.rgb(0, picker.spareSize, picker.spareValue),
			Color.rgb(255, picker.spareSize, picker.spareValue)
			},
			newColor
		);

		TextMenu.applyGradient(picker, greenBar, new int[] {
			Color.rgb(picker.spareIndex, 0, picker.spareValue),
			Color.rgb(picker.spareIndex, 255, picker.spareValue)
			},
			newColor
		);

		TextMenu.applyGradient(picker, alphaBar, new int[] {
			Color.argb(0, picker.spareIndex, picker.spareSize, picker.spareValue),
			Color.argb(255, picker.spareIndex, picker.spareSize, picker.spareValue)
			},
			newColor
		);

		if (fromTouch) {
			((EditText) picker.colorRows[2].findViewById(R.id.input))
				.setText(String.valueOf(progress));
		}

		picker.currentColor = Color.argb(picker.alpha, picker.spareIndex, picker.spareSize, picker.spareValue);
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
