package app.reader.menu;

import android.view.View;

/**
 * Opens the TTS menu through the static TextMenu.openTtsMenu helper.
 */
public class ResetClickListener implements View.OnClickListener {
	public final TextMenu host;

	public ResetClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		TextMenu.openTtsMenu(host);
	}
}
