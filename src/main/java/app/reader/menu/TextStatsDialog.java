/*
 * Counts characters, spaces, words, sentences and paragraphs in the selection, or in the whole
 * editor text when nothing is selected, and shows them with a readability score in a dialog. All
 * the work runs in the constructor: one pass over the chars toggles the in-word, in-sentence and
 * in-paragraph flags and counts each switch to true. A separate letter-or-digit tally feeds an
 * Automated Readability Index formula, whose rounded score maps to a minimum age and a grade
 * label.
 */
package app.reader.menu;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import sift.text.MainActivity;

public class TextStatsDialog {

	public int charCount, spaceCount, wordCount, sentenceCount, paragraphCount,
			alnumCount, letterWordCount, sentenceTotal;
	public int readabilityIndex, minAge;
	public String gradeLevel;

	public boolean inWord, inSentence, inParagraph,
			inAlnumWord, inAlnumSentence;

	public MainActivity   activity;
	public EditText   editor;


	public TextStatsDialog(MainActivity activity) {
		charCount = spaceCount = wordCount = sentenceCount = paragraphCount = 0;
		letterWordCount = sentenceTotal = 0;
		this.activity = activity;

		String s;
		CharSequence text = (this.editor = activity.editor).getText();

		// A selection dragged backwards starts after its end, so the two are ordered.
		int from = Math.min(editor.getSelectionStart(), editor.getSelectionEnd()),
			to = Math.max(editor.getSelectionStart(), editor.getSelectionEnd()),
			i;

		boolean inSelection = from != to;

		if (!inSelection) {
			from = 0;
			to = text.length();
		}

		char[] chars = text
			.subSequence(from, to)
			.toString()
			.toCharArray();

		for (i = 0; i < chars.length; ++i) {
			char ch = chars[i];

			// Spaces and en or em dashes end words. Dashes count as characters, not spaces, and
			// skip the sentence check.
			if (ch == ' ' || ch == '–' || ch == '—') {
				inWord = inAlnumWord = false;

				if (ch == ' ') { ++spaceCount; } else { ++charCount; continue; }

				if (i <= 0) {
					continue;
				}

				char previous = chars[i - 1];

				// A space right after . ? ! or the Arabic question mark ends the sentence, so the
				// next char starts a new one; e.g. "Hi. Yo" counts 2 sentences.
				if (!(
					previous == '.' ||
					previous == '?' ||
					previous == '!' ||
					previous == /*'؟'*/ '\u061f'
				)) {
					continue;
				}
				inSentence = false;
			} else if (ch == '\n' || ch == '\r') {
				// Line breaks end the word, sentence and paragraph but, unlike spaces, are not
				// counted; inAlnumSentence is reset after this branch.
				inAlnumWord = inSentence = inWord = inParagraph = false;
			} else {
				++charCount;

				if (!inWord) {
					inWord = true;
					++wordCount;
				}
				if (!inSentence) {
					inSentence = true;
					++sentenceCount;
				}
				if (!inParagraph) {
					inParagraph = true;
					++paragraphCount;
				}

				if (Character.isLetterOrDigit(ch)) {
					++alnumCount;

					if (!inAlnumWord) {
						inAlnumWord = true;
						++letterWordCount;
					}
					if (!inAlnumSentence) {
						inAlnumSentence = true;
						++sentenceTotal;
					}
				}
				// Other chars skip the reset below, so inAlnumSentence is cleared only by line
				// breaks and sentence-ending spaces.
				continue;
			}
			inAlnumSentence = false;
		}

		double readability =
				4.71 * alnumCount/letterWordCount +
				.5 * letterWordCount/sentenceTotal - 21.43;

		// Rounds up when the fraction is above .1 and down otherwise; scores up to 1 become 1.
		// E.g. 7.3 gives 8 and 7.05 gives 7.
		int roundReadability =
			readability > 1
				? readability % 1 > .1
				? (int) ++readability : (int) readability
				: 1;

		readabilityIndex = roundReadability;

		if (roundReadability < 14) {
			int[] ageSet = { 5,6,8,9,10,11,12,13,14,15,16,17,18 };
			// A score from 1 to 13 indexes both tables; e.g. 6 gives age 11 and "6th Grade".
			minAge = ageSet[roundReadability - 1];

			String[] levels = {
				"Kindergarten", /*5-6*/   "1st/2nd Grade", "3rd Grade",
				"4th Grade",    /*9-*/    "5th Grade",      "6th Grade",
				"7th Grade",    /*12-*/   "8th Grade",      "9th Grade",
				"10th Grade",   /*15-*/    "11th Grade",     "12th Grade",
				"College student"/*18-*/
			};
			gradeLevel = levels[roundReadability - 1];
		} else {
			minAge = 24;
			gradeLevel = "Professor";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(!inSelection ? "Statistics:" : "In Selected Text:");
		s = "- Chars (no spaces):  " + charCount
			+ "\n- Chars (with spaces):  " + (charCount + spaceCount)
			+ "\n- Words:  " + wordCount
			+ "\n- Sentences:  " + sentenceCount
			+ "\n- Paragraphs:  " + paragraphCount
			+ "\n..............................\n";

		s += "Readability Index:  " + roundReadability
			+ "\nAge: " + minAge + "+,  " + gradeLevel;

		builder.setMessage(s);
		builder.setCancelable(true);
		builder.create().show();
	}

}
