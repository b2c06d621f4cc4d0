/*
 * Each click hands off to TextMenu.openFontEffectsMenu for the shared panel; the listener holds no
 * other state.
 */
package app.reader.menu;

import android.view.View;

public class FontEffectsClickListener implements View.OnClickListener {

	public final TextMenu panel;

	@Override
	public void onClick(View v) {
		TextMenu.openFontEffectsMenu(panel);
	}


	public FontEffectsClickListener(TextMenu panel) {
		this.panel = panel;
	}

}
