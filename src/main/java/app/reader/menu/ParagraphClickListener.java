package app.reader.menu;

import android.view.View;

/** Opens the TEXT SETTINGS menu */
public class ParagraphClickListener implements View.OnClickListener {

	public final TextMenu panel;

	/**
	 * Each click reopens the text settings menu for this listener's panel.
	 */
	@Override
	public void onClick(View v) {
		TextMenu.openTextSettingsMenu(panel);
	}


	public ParagraphClickListener(TextMenu panel) {
		this.panel = panel;
	}

}
