package app.reader.menu;

import android.view.View;

public class MenuBackClickListener implements View.OnClickListener {

	public final TextMenu panel;

	public void onClick(View v) {

		// Dividing by 10 drops the last digit of menuState. E.g. state 133 gives 13, which opens
		// openFontMenu. States not listed do nothing.
		switch (panel.menuState / 10) {
			case 0:
				panel.closeMenu();
				break;
			case 1:
				panel.openPageMenu();
				break;

			case TextMenu.FONT:
				TextMenu.openFontMenu(panel);
				break;

			case 12:
				TextMenu.openTextSettingsMenu(panel);
				break;

			case 11:
				panel.openPageSettingsMenu();
				break;
			case 111:
				panel.openPageColorMenu();
				break;

			case TextMenu.PARAGRAPH:
				TextMenu.openParagraphMenu(panel);
				break;
			case TextMenu.TTS_READER:
				panel.skipStop = true;
				TextMenu.openTtsMenu(panel);
				break;

			case TextMenu.FONT_EFFECTS:
				TextMenu.openFontEffectsMenu(panel);
				break;
		}
	}

	public MenuBackClickListener(TextMenu panel) {
		this.panel = panel;
	}

}
