/*
 * Toggles line wrapping and moves the editor between scroll containers. With wrapping on, the
 * editor sits directly in the vertical scroll view; with it off, it sits in the horizontal scroll
 * view, which goes back into the vertical one. The icon and label follow the setting, and for text
 * files it is saved with savePrefValue(2, 1, 1 or 0).
 */
package app.reader.menu;

import android.view.View;

import sift.text.R;

// ~ WRAP lines ~
public class WrapLinesClickListener implements View.OnClickListener {
	public final TextMenu host;

	public WrapLinesClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.activity.wrapLines = !host.activity.wrapLines;
		if( host.activity.wrapLines ) {
		    host.button3.setImageResource(R.drawable.menu_text_line_wrap);
		    host.tagView3.setText("Wrap lines: ON");
            // Adding a view that has a parent to a ViewGroupOverlay removes it from that parent,
            // so the later addView finds it detached; the horizontal scroll stays in the overlay
            // while wrapping is on.
            host.activity.frameLayout.getOverlay().add(host.editor);
            host.activity.horizontalScroll.removeAllViews();
            host.activity.frameLayout.getOverlay().add(host.activity.horizontalScroll);
            host.activity.scrollView.removeAllViews();
            host.activity.frameLayout.getOverlay().remove(host.editor);
            host.activity.scrollView.addView(host.editor);
        } else {
            host.button3.setImageResource(R.drawable.menu_text_line_wrap_off);
            host.tagView3.setText("Wrap lines: OFF");
            host.activity.frameLayout.getOverlay().add(host.editor);
            host.activity.scrollView.removeAllViews();
            host.activity.frameLayout.getOverlay().remove(host.activity.horizontalScroll);
            host.activity.scrollView.addView(host.activity.horizontalScroll);
            host.activity.frameLayout.getOverlay().remove(host.editor);
            host.activity.horizontalScroll.addView(host.editor);
        }
        if (!host.activity.nonTextFile)
            host.savePrefValue(2, 1, (host.activity.wrapLines) ? 1 : 0); // WRAP1 + WRAP2
	}
}
