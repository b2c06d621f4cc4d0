/*
 * Routes a click on any view to the TextMenu passed in at construction, through its closeMenu.
 */
package app.reader.menu;

import android.view.View;

/**
 * Any click closes the menu.
 */
public class CloseMenuClickListener implements View.OnClickListener {

	public final TextMenu panel;

	@Override
	public void onClick(View v) {
		panel.closeMenu();
	}

	public CloseMenuClickListener(TextMenu panel) {
		this.panel = panel;
	}

}
