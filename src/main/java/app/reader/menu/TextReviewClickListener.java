/*
 * Opens the review submenu, state 122, with two items: the first two buttons get counter and
 * spell-check icons, labels and handlers, the labels animate and the third item is hidden.
 */
package app.reader.menu;

import android.view.View;

import sift.text.R;

public class TextReviewClickListener implements View.OnClickListener {
	public final TextMenu host;

	public TextReviewClickListener(TextMenu host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) { // counting / proofing
		host.ensureMenuViews();
		host.menuState = 122;
		host.button1.setImageResource(R.drawable.menu_text_review_proofing_count);
		host.button2.setImageResource(R.drawable.menu_text_review_proofing_spellcheck);
		host.tagView1.setText("Text Counter");
		host.tagView2.setText("Spell check");
		// Spell check shows untinted while it is off.
		if (!host.spellCheck)
			host.tintButton(host.button2, false);
		// INVISIBLE hides the item but keeps its space in the layout.
		host.itemLayout3.setVisibility(View.INVISIBLE);
		host.tagView1.startAnimation(host.tagAnimation);
		host.tagView2.startAnimation(host.tagAnimation);
		host.button1.setOnClickListener(new TextStatsClickListener(host));
		host.button2.setOnClickListener(new SpellCheckToggleListener(host));
	}
}
