/*
 * Parses the hex field after each edit. A valid color becomes the text color: the hint resets, the
 * box and menu buttons are re-shaded and the color is saved. Invalid input only marks the field,
 * and currentColor stays as it was.
 */
package app.reader.menu;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.textfield.TextInputEditText;

/** HEX text field. Updates the color as input changes */
public class HexTextWatcher implements TextWatcher {

	public final TextMenu    host;
	public final TextInputEditText   hexInput;

	public HexTextWatcher(TextMenu host, TextInputEditText hexInput) {
		this.host = host;
		this.hexInput = hexInput;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		host.clearUnderlines(hexInput);

		try {
			// Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException
			// otherwise; e.g. "FF0" fails.
			int newColor = Color.parseColor("#" + s);

			host.currentColor = newColor;
			host.hexInputLayout.setError(null);
			host.hexInputLayout.setHint("HEX code");

			host.applyTextColor();

			int boxColor1 = host.activity.backgroundColor,
					unfocusedColor = ColorUtils.setAlphaComponent(boxColor1,
											(int) (Color.alpha(boxColor1) * .75));

			host.hexInputLayout.setBoxBackgroundColor(unfocusedColor);
			host.tintMenuButtons();
			TextMenu.saveColorHex(host);

		} catch (IllegalArgumentException e) {
			host.hexInputLayout.setError(" ");
			host.hexInputLayout.setHint("Invalid");
		}
	}
}
