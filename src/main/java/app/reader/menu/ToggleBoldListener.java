/*
 * Flips the activity's bold flag, tints button1 to match, reapplies the editor's typeface, and
 * saves the new flag through savePrefValue.
 */
package app.reader.menu;

import android.graphics.Typeface;
import android.view.View;

public class ToggleBoldListener implements View.OnClickListener {

	public final TextMenu panel;

	public void onClick(View v) {
		boolean boldToggled = !panel.activity.bold;
		panel.activity.bold = boldToggled;

		panel.tintButton(panel.button1, boldToggled);

		// Both flags pick the style so italic survives the toggle; bold on with italic on gives
		// BOLD_ITALIC.
		if (panel.activity.bold) {
			if (panel.activity.italic) {
				panel.editor.setTypeface(null, Typeface.BOLD_ITALIC);
			} else {
				panel.editor.setTypeface(null, Typeface.BOLD);
			}
		} else if (panel.activity.italic) {
			panel.editor.setTypeface(null, Typeface.ITALIC);
		} else {
			panel.editor.setTypeface(null, Typeface.NORMAL);
		}

		panel.savePrefValue(4, 1, (panel.activity.bold ? 1 : 0));
	}


	public ToggleBoldListener(TextMenu host) {
		this.panel = host;
	}

}
