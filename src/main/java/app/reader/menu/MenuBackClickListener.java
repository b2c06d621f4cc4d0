package app.reader.menu;

import android.view.View;

public class MenuBackClickListener implements View.OnClickListener {

	public final TextMenu panel;

	public void onClick(View v) {

		// Dividing by 10 drops the last digit of menuState. E.g. state 133 gives 13, which opens
		// openEncodingMenu. States not listed do nothing.
		switch (panel.menuState / 10) {
			case 0:
				panel.closeMenu();
				break;
			case 1:
				panel.openPageMenu();
				break;

			case 13:
				TextMenu.openEncodingMenu(panel);
				break;

			case 12:
				TextMenu.openParagraphMenu(panel);
				break;

			case 11:
				panel.openPageSettingsMenu();
				break;
			case 111:
				panel.openPageColorMenu();
				break;

			case 121:
				TextMenu.openTextSettingsMenu(panel);
				break;
			case 123:
				panel.skipStop = true;
				TextMenu.openTtsMenu(panel);
				break;

			case 132:
				TextMenu.openFontEffectsMenu(panel);
				break;
		}
	}

	public MenuBackClickListener(TextMenu panel) {
		this.panel = panel;
	}

}
