/*
 * Text color button: opens the shared color menu on the host in TEXT_COLOR mode through
 * TextMenu.openColorMenu.
 */
package app.reader.menu;

import android.view.View;

// Text Colors: Menu Mode
public class TextColorClickListener implements View.OnClickListener {
	public final TextMenu host;

	public TextColorClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		TextMenu.openColorMenu(host, TextMenu.TEXT_COLOR);
	}
}
