/*
 * Selects distance in the shadow submenu: tints only button 2, loads shadowDistance into the
 * host's working value and replaces any open number slider with showNumberSlider(0, 99, 0, 24,
 * true).
 */
package app.reader.menu;

import android.view.View;

public class DistanceClickListener implements View.OnClickListener {
	public final TextMenu host;

	public DistanceClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.tintButton(host.button1, false);
		host.tintButton(host.button2, true); // distance (ON)
		host.tintButton(host.button3, false);
		host.value = host.shadowDistance;
		if (host.sliderLayout != null)
			host.removeNumberSlider();
		host.showNumberSlider(0, 99, 0, 24, true);
	}
}
