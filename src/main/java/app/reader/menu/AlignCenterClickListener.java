/*
 * Toggles centered alignment through the shared alignment code: from 2 it untints center and
 * returns to code 0 with top-only gravity; otherwise it tints center, untints the active right or
 * left button and sets code 2.
 */
package app.reader.menu;

import android.view.Gravity;
import android.view.View;

// Align Center ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
public class AlignCenterClickListener implements View.OnClickListener {
	public final TextMenu host;

	public AlignCenterClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (host.alignment == 2) { // already centered.. switch back to left
			host.tintButton(host.button2, false);
			host.alignment = 0;
			host.editor.setGravity(Gravity.TOP);
		} else {
			// remove right or left button tint
			host.tintButton(host.button2, true);
			// Code 0 has no tinted button, so only codes 1 and 3 need untinting.
			if (host.alignment != 0)
				host.tintButton((host.alignment == 1)?host.button1:host.button3, false);
			host.alignment = 2;
			host.editor.setGravity(Gravity.TOP + Gravity.CENTER_HORIZONTAL);
		}
	}
}
