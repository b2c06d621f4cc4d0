/*
 * Keeps the alpha channel of the text color in step with the alpha slider, rebuilding currentColor
 * from the four channel fields shared on the TextMenu and applying it on every change.
 */
package app.reader.menu;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;

import sift.text.R;

/** Alpha parameter */
public class AlphaSliderListener implements SeekBar.OnSeekBarChangeListener {

	public final TextMenu panel;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		panel.alpha = progress;

		if (fromTouch) {
			((EditText) panel.colorRows[3].findViewById(R.id.input))
				.setText(String.valueOf(progress));
		}

		panel.currentColor = Color.argb(panel.alpha, panel.redValue, panel.greenValue, panel.blueValue);
		panel.applyTextColor();

		// A drag is saved once in onStopTrackingTouch, so only programmatic changes save here.
		if (!fromTouch) {
			TextMenu.saveColorHex(panel);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		TextMenu.saveColorHex(panel);
	}


	public AlphaSliderListener(TextMenu panel) {
		this.panel = panel;
	}

}
