/*
 * Turns the host's three-button menu into the alignment submenu, state 1211. It swaps in alignment
 * icons and labels, untints all three buttons, then tints only the one matching the current
 * alignment code. Finally it animates the labels and rebinds the buttons to the alignment
 * handlers.
 */
package app.reader.menu;

import android.view.View;

import sift.text.R;

public class AlignClickListener implements View.OnClickListener {
	public final TextMenu host;

	public AlignClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.ensureMenuViews();
		host.menuState = 1211;
		host.button1.setImageResource(R.drawable.menu_text_paragraph_align_right);
		host.button2.setImageResource(R.drawable.menu_text_paragraph_align_center);
		host.button3.setImageResource(R.drawable.menu_text_paragraph_align_left);
		host.tintButton(host.button1, false);
		host.tintButton(host.button2, false);
		host.tintButton(host.button3, false);
		// Alignment 0 matches no case, so after the resets above no button stays tinted.
		switch (host.alignment) {
			case 1:
				host.tintButton(host.button1, true);
				break;
			case 2:
				host.tintButton(host.button2, true);
				break;
			case 3:
				host.tintButton(host.button3, true);
				break;
		}
		host.tagView1.setText("Align Right");
		host.tagView2.setText("Align Center");
		host.tagView3.setText("Align Left");
		host.tagView1.startAnimation(host.tagAnimation);
		host.tagView2.startAnimation(host.tagAnimation);
		host.tagView3.startAnimation(host.tagAnimation);
		// Right, center and left set alignment codes 1, 2 and 3.
		host.button1.setOnClickListener(new AlignRightClickListener(host));
		host.button2.setOnClickListener(new AlignCenterClickListener(host));
		host.button3.setOnClickListener(new AlignLeftClickListener(host));
	}
}
