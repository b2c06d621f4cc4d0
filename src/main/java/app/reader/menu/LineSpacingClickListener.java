package app.reader.menu;

import android.view.View;

// SCALE (larger text)
public class LineSpacingClickListener implements View.OnClickListener {
	public final TextMenu host;

	public LineSpacingClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Shares showNumberSlider with FontSizeClickListener; only the arguments differ.
		host.showNumberSlider(100, 300, 2, 7, true);
	}
}
