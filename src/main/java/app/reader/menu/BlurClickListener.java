/*
 * Selects blur in the shadow submenu: tints only button 1, loads shadowBlur into the host's
 * working value and replaces any open number slider with showNumberSlider(0, 99, 0, 26, true).
 */
package app.reader.menu;

import android.view.View;

public class BlurClickListener implements View.OnClickListener {
	public final TextMenu host;

	public BlurClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.tintButton(host.button1, true); // blur (ON)
		host.tintButton(host.button2, false);
		host.tintButton(host.button3, false);
		host.value = host.shadowBlur;
		if (host.sliderLayout != null)
			host.removeNumberSlider();
		host.showNumberSlider(0, 99, 0, 26, true);
	}
}
