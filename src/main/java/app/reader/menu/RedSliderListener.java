package app.reader.menu;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;

import sift.text.R;

/** Red parameter */
public class RedSliderListener implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The red channel lives in spareIndex; the other slider listeners read it from there, so it
	 * must be set before the gradients below are built.
	 */
	public final TextMenu   picker;
	public final SeekBar      preview, greenBar, blueBar, alphaBar;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		picker.spareIndex = progress;
		int newColor = Color.rgb(progress, picker.spareSize, picker.spareValue);
		picker.tintSeekThumb(preview, newColor);

		// Each other bar's track is redrawn with the new red value, so it shows the colors that
		// bar would now produce.
		TextMenu.applyGradient(picker, greenBar, new int[] {
			Color.rgb(picker.spareIndex, 0, picker.spareValue),
			Color.rgb(picker.spareIndex, 255, picker.spareValue)
			},
			newColor
		);

		TextMenu.applyGradient(picker, blueBar, new int[] {
			Color.rgb(picker.spareIndex, picker.spareSize, 0),
			Color.rgb(picker.spareIndex, picker.spareSize, 255)
			},
			newColor
		);

		TextMenu.applyGradient(picker, alphaBar, new int[] {
			Color.argb(0, picker.spareIndex, picker.spareSize, picker.spareValue),
			Color.argb(255, picker.spareIndex, picker.spareSize, picker.spareValue)
			},
			newColor
		);

		// Only user drags write the value back to the red text field (row 0).
		if (fromTouch) {
			((EditText) picker.colorRows[0].findViewById(R.id.input))
				.setText(String.valueOf(progress));
		}

		picker.currentColor = Color.argb(picker.alpha, picker.spareIndex, picker.spareSize, picker.spareValue);
		picker.applyTextColor();

		// Drags are saved once in onStopTrackingTouch. Changes made from code never get that
		// event, so they are saved here.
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
