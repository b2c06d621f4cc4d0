/*
 * Handles the replace-all confirmation. A case-sensitive search without whole-word matching uses
 * String.replace on the whole text. Otherwise it reuses the match positions from the last find,
 * shifting each by the length change of the replacements already made. The result replaces the
 * editor text, and the replace field reports success.
 */
package app.reader.menu;

import android.content.DialogInterface;
import android.widget.CheckBox;

public class ReplaceAllListener implements DialogInterface.OnClickListener {

	public final FindReplaceHelper   finder;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		String search = finder.panel.findInput.getText().toString(),
			   replaceWith = finder.panel.replaceInput.getText().toString();

		StringBuilder sb = new StringBuilder();
		sb.append(finder.editor.getText());

		String result;
		CheckBox caseBox = finder.panel.caseCheckBox,
			 wordBox = finder.panel.wordCheckBox;
		boolean caseSensitive = caseBox != null && caseBox.isChecked(),
			 wholeWord = wordBox != null && wordBox.isChecked();

		if (caseSensitive && !wholeWord) {
			result = sb.toString().replace(search, replaceWith);
		} else {
			int len1 = search.length(),
				len2 = replaceWith.length(),
				shift = 0, lastEnd = 0, position;

			/*  Positions from the last search, shifted by the length change of earlier replacements  */
			for (int i = 0; i < finder.matchCount; ++i) {
				// E.g. replacing "cat" with "dog!" where matches sit at 0 and 10: the second one
				// lands at 10 + 1*(4-3) = 11.
				position = finder.matchPositions.get(i) + shift*(len2 - len1);
				// Overlapping matches from find's step-by-one scan are skipped once an earlier
				// replacement has consumed their text.
				if (position < lastEnd) {
					continue;
				}

				sb.replace(position, position + len1, replaceWith);

				shift += 1;
				lastEnd = position + len2;
			}
			result = sb.toString();
		}

		finder.editor.setText(result);
		finder.panel.replaceInputLayout.setError(" ");
		finder.panel.replaceInputLayout.setHint("All replaced!");
	}


	public ReplaceAllListener(FindReplaceHelper finder) {
		this.finder = finder;
	}

}
