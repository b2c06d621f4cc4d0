package app.reader.menu;

import android.view.View;

// SCALE (smaller text)
public class ScaleSmallClickListener implements View.OnClickListener {
	public final TextMenu host;

	public ScaleSmallClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Shares showNumberSlider with ScaleLargeClickListener; only the arguments differ.
		host.showNumberSlider(1, 75, 0, 5, true);
	}
}
