/*
 * Turns the menu's first two buttons into bold and italic toggles. It sets the back target, swaps
 * icons and labels, hides the third item and rewires both buttons to the toggle listeners.
 */
package app.reader.menu;

import android.view.View;

import sift.text.R;

public class FontFaceClickListener implements View.OnClickListener {

	public final TextMenu panel;

	public void onClick(View v) {
		// The menu views must exist before the buttons and tags below are touched.
		panel.ensureMenuViews();
		// MenuBackClickListener maps 133 to 13 (133 / 10), so the back button then opens
		// openFontMenu.
		panel.menuState = 133;

		panel.button1.setImageResource(R.drawable.menu_font_face_bold);
		panel.button2.setImageResource(R.drawable.menu_font_face_italic);

		// Only styles that are off get tinted here; buttons for active styles are left as they
		// were.
		if (!panel.activity.italic) { panel.tintButton(panel.button2, false); }
		if (!panel.activity.bold) { panel.tintButton(panel.button1, false); }

		panel.tagView1.setText("Bold");
		panel.tagView2.setText("Italic");
		panel.itemLayout3.setVisibility(View.INVISIBLE);

		panel.tagView1.startAnimation(panel.tagAnimation);
		panel.tagView2.startAnimation(panel.tagAnimation);

		panel.button1.setOnClickListener(new ToggleBoldListener(panel));
		panel.button2.setOnClickListener(new ToggleItalicListener(panel));
	}


	public FontFaceClickListener(TextMenu host) {
		this.panel = host;
	}

}
