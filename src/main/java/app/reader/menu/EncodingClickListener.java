/*
 * Opens a new EncodingDialog on the panel's activity on every click; no state is kept between
 * clicks.
 */
package app.reader.menu;

import android.view.View;

public class EncodingClickListener implements View.OnClickListener {

	public final TextMenu panel;

	@Override
	public void onClick(View v) {
		new EncodingDialog(panel.activity).show();
	}


	public EncodingClickListener(TextMenu panel) {
		this.panel = panel;
	}

}
