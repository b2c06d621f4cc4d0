/*
 * Searches the editor text for the panel's find input, colors every match green and moves the
 * selection to one match. find rebuilds matchCount and matchPositions on each call, and
 * ReplaceAllListener later reads them, so a replace-all works on the positions of the last search.
 * reapplyText strips earlier highlight spans while keeping the selection. Status text goes to the
 * find field's hint, with a blank error string used to flag failures.
 */
package app.reader.menu;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import sift.text.MainActivity;

public class FindReplaceHelper {

	public MainActivity   activity;
	public TextMenu   panel;
	public EditText   editor;

	public int replaceCount;
	public boolean replaced;

	public int matchCount;
	/**
	 * Start offsets of the accepted matches in ascending order; rebuilt on each find that has both
	 * text and a needle.
	 */
	public ArrayList<Integer> matchPositions;


	public void find(boolean findStep, boolean shiftPressed, boolean replace) {
		String haystack = editor.getText().toString(),
			needle = panel.findInput.getText().toString();

		int selectFrom = editor.getSelectionStart(),
			selectTo = editor.getSelectionEnd();

		String errorMsg;
		boolean error = false;
		matchCount = 0;

		if (!haystack.isEmpty()) {

			if (!needle.isEmpty()) {

				CheckBox caseBox = panel.caseCheckBox;
				if (caseBox == null || !caseBox.isChecked()) {
					haystack = haystack.toLowerCase();
					needle = needle.toLowerCase();
				}

				int len = needle.length();
				int matchIndex = 0;

				// Picks where the search starts. Going forward over a selection starts one past
				// its start, so the selected match is skipped. A replace starts after the
				// selection. Going backward, or with a bare cursor, it starts at the cursor. E.g.
				// selection 10..15 with a forward find gives 11.
				if (selectFrom != -1) {
					matchIndex =
						 shiftPressed || selectFrom == selectTo
						? selectFrom
						: !replace
						? selectFrom + 1
						: selectTo;
				}

				// Clears the previous highlights before new spans are added; otherwise old matches
				// would stay green.
				reapplyText();

				SpannableString text = new SpannableString(editor.getText());
				matchPositions = new ArrayList<>();

				boolean found = false;
				int current = 0;

				// Steps by one, not by the needle length, so overlapping matches count: "aa" in
				// "aaa" is found at 0 and 1.
				for (int i = haystack.indexOf(needle, 0); i != -1; i = haystack.indexOf(needle, i + 1)) {

					CheckBox wordBox = panel.wordCheckBox;
					if (wordBox == null || !wordBox.isChecked()
							|| isFoundWordMatch(i, i + len)) {

						matchPositions.add(i);

						text.setSpan(
							new ForegroundColorSpan(0xFF00CC00), i, i + len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						/*  First match at or after the cursor; going back, the one before it  */
						if (findStep && !found && i >= matchIndex) {
							int size = matchPositions.size();
							if (shiftPressed) {
								// Going back, the target is the match just before the first one at
								// or after the cursor. E.g. matches at 5 and 20 with the cursor at
								// 12: at i=20 size is 2 and 5 < 12, so current becomes 1, the
								// match at 5. With no earlier match, found stays false and the
								// wrap below takes over.
								if (size <= 1 || matchPositions.get(size - 2) >= matchIndex) {
									continue;
								}
								--size;
							}
							current = size;
							found = true;
						}
					}
				}

				if ((matchCount = matchPositions.size()) > 0) {

					if (findStep && !found) {
						// Nothing lies at or past the cursor, so the search wraps to the first
						// match going forward or the last going back.
						current = !shiftPressed ? 1 : matchCount;
						found = true;
					}

					if (found) {
						selectFrom = matchPositions.get(current - 1);
						selectTo = selectFrom + len;
					}

					// Puts the spanned copy into the editor so the highlights show; the selection
					// is set again below.
					editor.setText(text, TextView.BufferType.SPANNABLE);

					errorMsg =
						(findStep
							? current + " / "
							: "Found: ")
							+ matchCount;

				} else if (!replace) {
					error = true;
					errorMsg = "Not found!";
				} else {

					// A replace that leaves no match behind ends here, and replaceCount chooses
					// the message.
					panel.replaceInputLayout.setError(" ");
					panel.replaceInputLayout.setHint(
						replaceCount == 1 ? "Replaced!" : "All replaced!");
					errorMsg = "Find";
				}
			} else {
				panel.focusAndShowKeyboard(this.panel.findInput);
				error = true;
				errorMsg = "Type...";
			}
		} else {
			error = true;
			errorMsg = "No text!";
		}

		panel.findInputLayout.setError(error ? " " : null);
		panel.findInputLayout.setHint(errorMsg);

		if (this.matchCount > 0 && selectFrom != -1) {
			editor.clearFocus();
			editor.requestFocus();

			editor.setSelection(selectFrom, selectTo);
		}
	}


	/**
	 * True when neither neighbour of the range [offset1, offset2) is a letter, with the text edges
	 * counting as boundaries. E.g. "cat" in "cats" fails because 's' follows it.
	 */
	public final boolean isFoundWordMatch(int offset1, int offset2) {
		CharSequence text = editor.getText();
		return (offset1 <= 0 || !Character.isLetter(text.charAt(offset1 - 1)))
			&& (offset2 >= text.length() || !Character.isLetter(text.charAt(offset2)));
	}

	public void reapplyText() {
		int selectFrom = editor.getSelectionStart(),
			selectTo = editor.getSelectionEnd();

		// A plain String drops all spans and resets the selection, which is why the selection is
		// read first.
		editor.setText(editor.getText().toString());  /*  Removing the ForegroundColorSpans */

		if (selectFrom != -1) {
			editor.setSelection(selectFrom, selectTo);  /*  Restore the selection  */
		}
	}


	public FindReplaceHelper(MainActivity activity) {
		this.activity = activity;
		this.panel = activity.menuController;
		this.editor = activity.editor;
	}

}
