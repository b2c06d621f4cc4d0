package app.reader.menu;

import android.view.Gravity;
import android.view.View;

// Align Right ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
public class AlignRightClickListener implements View.OnClickListener {
	public final TextMenu host;

	public AlignRightClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Pressing again resets to 0 with plain TOP gravity.
		if (host.alignment == 1) { // already aligned right.. switch back to left
			host.tintButton(host.button1, false);
			host.alignment = 0;
			host.editor.setGravity(Gravity.TOP);
		} else {
			// remove center or left button tint
			host.tintButton(host.button1, true);
			// Alignment 3 untints button3; 0 has no tint to clear.
			if (host.alignment != 0)
				host.tintButton((host.alignment == 2)?host.button2:host.button3, false);
			host.alignment = 1;
			// TOP and RIGHT are separate flag bits, so + acts as a bitwise or.
			host.editor.setGravity(Gravity.TOP + Gravity.RIGHT);
		}
	}
}
