package app.reader.menu;

import android.view.View;

/**
 * Any click opens the font effects menu.
 */
public class HelperClickListener implements View.OnClickListener {

	public final TextMenu panel;

	@Override
	public void onClick(View v) {
		TextMenu.openFontEffectsMenu(panel);
	}


	public HelperClickListener(TextMenu panel) {
		this.panel = panel;
	}

}
