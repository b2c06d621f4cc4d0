/*
 * Flips the activity's italic flag on click, re-tints the italic button and sets the editor
 * typeface from the bold and italic flags together, so toggling italic keeps bold.
 */
package app.reader.menu;

import android.graphics.Typeface;
import android.view.View;

// ~ Bold + Italic ~
public class ToggleItalicListener implements View.OnClickListener {
	public final TextMenu host;

	public ToggleItalicListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.activity.italic = !host.activity.italic;
		host.tintButton(host.button2, host.activity.italic);
		int font = 0;
		if (host.activity.italic) {
			if (host.activity.bold)
				host.editor.setTypeface(null, Typeface.BOLD_ITALIC);
			else
				host.editor.setTypeface(null, Typeface.ITALIC);
			font = 1;
		} else {
			if (host.activity.bold)
				host.editor.setTypeface(null, Typeface.BOLD);
			else
				host.editor.setTypeface(null, Typeface.NORMAL);
		}
		// Saves 1 when italic is on and 0 when it is off.
		host.savePrefValue(3, 1, font); // FONT1 + FONT2
	}
}
