/*
 * Forwards the click to TextMenu.openTtsMenu with the host menu.
 */
package app.reader.menu;

import android.view.View;

public class TextReaderClickListener implements View.OnClickListener {
	public final TextMenu host;

	public TextReaderClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		TextMenu.openTtsMenu(host);
	}
}
