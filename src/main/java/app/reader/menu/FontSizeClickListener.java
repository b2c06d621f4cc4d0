package app.reader.menu;

import android.view.View;

// SCALE (smaller text)
public class FontSizeClickListener implements View.OnClickListener {
	public final TextMenu host;

	public FontSizeClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Shares showNumberSlider with LineSpacingClickListener; only the arguments differ.
		host.showNumberSlider(1, 75, 0, 5, true);
	}
}
