package app.reader.menu;

import android.view.View;

/** Opens the PARAGRAPH menu */
public class ParagraphClickListener implements View.OnClickListener {

	public final TextMenu panel;

	/**
	 * Each click reopens the paragraph menu for this listener's panel.
	 */
	@Override
	public void onClick(View v) {
		TextMenu.openParagraphMenu(panel);
	}


	public ParagraphClickListener(TextMenu panel) {
		this.panel = panel;
	}

}
