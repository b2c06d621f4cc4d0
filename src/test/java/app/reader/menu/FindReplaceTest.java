/*
 * Robolectric tests that drive TextMenu's find and replace views with real clicks, checkbox
 * changes and editor actions. Each test starts from find, which opens a written file, opens the
 * menu, enters find mode and types the needle. Results are read back through the find field's
 * hint, which carries counters and status messages, through the editor's selection and through the
 * count of highlight spans. Replace tests call later so that the search following a replacement
 * has run before the next check.
 */
package app.reader.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sift.text.Launch;
import sift.text.MainActivity;
import sift.text.R;

@RunWith(RobolectricTestRunner.class)
public class FindReplaceTest {

	/** Opens the text, then the menu, then the find views, and types the needle. */
	static TextMenu find(String text, String needle) throws Exception {
		MainActivity activity = Launch.open(Launch.write("find.txt", text));
		activity.menuButton.performClick();
		activity.findViewById(R.id.find).performClick();
		TextMenu menu = activity.menuController;
		menu.findInput.setText(needle);
		return menu;
	}

	/**
	 * Status text such as "1 / 3", "Found: 2" or "Not found!" appears as the find field's hint,
	 * not as its text.
	 */
	static String hint(TextMenu menu) {
		return menu.findInputLayout.getHint().toString();
	}

	static String selected(TextMenu menu) {
		return menu.editor.getSelectionStart() + ".." + menu.editor.getSelectionEnd();
	}

	/**
	 * Counts every ForegroundColorSpan over the whole editor text, which is how match highlights
	 * are observed.
	 */
	static int highlights(TextMenu menu) {
		return menu.editor.getText().getSpans(0, menu.editor.length(), ForegroundColorSpan.class).length;
	}

	/**
	 * Advances the paused main looper by 400 ms, running work posted with a delay up to that time.
	 */
	static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@Test
	public void findStepsForwardAndBackAndWraps() throws Exception {
		// Matching ignores case by default, so "one" hits 0..3 ("One"), 8..11 and 18..21, and all
		// three are highlighted at once.
		TextMenu menu = find("One two one three one", "one");
		menu.findInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("1 / 3", hint(menu));
		assertEquals("0..3", selected(menu));
		assertEquals(3, highlights(menu));
		menu.findNextButton.performClick();
		assertEquals("2 / 3", hint(menu));
		assertEquals("8..11", selected(menu));
		menu.findNextButton.performClick();
		menu.findNextButton.performClick();
		assertEquals("1 / 3", hint(menu));
		// Stepping back from the first match wraps to the last one at 18..21.
		menu.prevButton.performClick();
		assertEquals("3 / 3", hint(menu));
		assertEquals("18..21", selected(menu));
		menu.prevButton.performClick();
		assertEquals("2 / 3", hint(menu));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void findModeKeepsReplaceAndFiltersOnScreen() throws Exception {
		TextMenu menu = find("a b a", "a");
		Launch.idle();
		// Positions are in menuLayout's coordinates, so the back button's bottom is shifted by the
		// menu's top; the rows must stack below it as filters, then replace, then the find field,
		// each with nonzero height.
		int top = menu.activity.findViewById(R.id.menuBackBtn).getBottom() - menu.menuLayout.getTop();
		View replace = menu.itemLayout2, filters = menu.itemLayout3;
		assertTrue(replace.getHeight() > 0 && filters.getHeight() > 0);
		assertTrue(top <= filters.getTop());
		assertTrue(filters.getBottom() <= replace.getTop());
		assertTrue(replace.getBottom() <= menu.findInputLayout.getTop());
	}

	@Test
	public void findSaysWhatIsMissing() throws Exception {
		TextMenu menu = find("Some text", "");
		// An empty needle reports "Type..." before anything is searched.
		menu.findNextButton.performClick();
		assertEquals("Type...", hint(menu));
		menu.findInput.setText("absent");
		menu.findNextButton.performClick();
		assertEquals("Not found!", hint(menu));
		menu.editor.setText("");
		// Emptying the editor gives "No text!" even though a needle is set.
		menu.findNextButton.performClick();
		assertEquals("No text!", hint(menu));
	}

	@Test
	public void filtersKeepCaseAndWholeWords() throws Exception {
		TextMenu menu = find("Cat cat concat CAT", "cat");
		// button3 reveals the case and whole-word checkboxes; each change recounts, and the hint
		// switches to the "Found: n" form.
		menu.button3.performClick();
		assertEquals(View.VISIBLE, menu.caseCheckBox.getVisibility());
		// With case on, "cat" and the end of "concat" give 2; adding whole words leaves only
		// "cat"; whole words without case gives Cat, cat and CAT, so 3.
		menu.caseCheckBox.setChecked(true);
		assertEquals("Found: 2", hint(menu));
		menu.wordCheckBox.setChecked(true);
		assertEquals("Found: 1", hint(menu));
		menu.caseCheckBox.setChecked(false);
		assertEquals("Found: 3", hint(menu));
		menu.filterButton.performClick();
		assertEquals(View.GONE, menu.caseCheckBox.getVisibility());
		assertEquals(View.GONE, menu.wordCheckBox.getVisibility());
		assertEquals(View.VISIBLE, menu.itemLayout3.getVisibility());
	}

	@Test
	public void replaceSwapsTheSelectedMatchAndSearchesAgain() throws Exception {
		TextMenu menu = find("red, Red, red", "red");
		// button2 opens the replace field; the search selects the first match at 0..3 before the
		// replacement.
		menu.button2.performClick();
		menu.replaceInput.setText("blue");
		menu.findInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		menu.replaceButton.performClick();
		assertEquals("blue, Red, red", menu.editor.getText().toString());
		assertEquals("Replaced: 1", menu.replaceInputLayout.getHint().toString());
		// After the delayed search the matches are Red at 6..9 and red at 11..14, so the hint
		// reads 1 / 2.
		later();
		assertEquals("1 / 2", hint(menu));
		assertEquals("6..9", selected(menu));
		menu.replaceButton.performClick();
		assertEquals("blue, blue, red", menu.editor.getText().toString());
		assertEquals("Replaced: 2", menu.replaceInputLayout.getHint().toString());
		later();
		menu.replaceInput.setText("red");
		// A replacement equal to the needle shows "Same!", and the last red is still there for the
		// next step.
		menu.replaceButton.performClick();
		assertEquals("Same!", menu.replaceInputLayout.getHint().toString());
		// A match selected by dragging backwards is replaced too
		menu.replaceInput.setText("pink");
		// In "blue, blue, red" the selection 15..12 covers the final red, with its anchor after
		// its end.
		menu.editor.setSelection(15, 12);
		menu.replaceButton.performClick();
		assertEquals("blue, blue, pink", menu.editor.getText().toString());
	}

	@Test
	public void replaceAllAsksThenReplacesEveryMatch() throws Exception {
		TextMenu menu = find("aa Aa aaa", "aa");
		menu.button2.performClick();
		menu.replaceInput.setText("b");
		// For "aa Aa aaa" the dialog names a count of 4; confirming turns aa, Aa and aaa into b, b
		// and ba.
		menu.replaceAllButton.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Replace all '4' instances?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.idle();
		assertEquals("b b ba", menu.editor.getText().toString());
		assertEquals("All replaced!", menu.replaceInputLayout.getHint().toString());

		menu.editor.setText("aa Aa aaa");
		menu.button3.performClick();
		// Resetting the text keeps the filter state; whole words skips the aaa run, giving b b
		// aaa.
		menu.wordCheckBox.setChecked(true);
		menu.replaceAllButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.idle();
		assertEquals("b b aaa", menu.editor.getText().toString());

		menu.editor.setText("aa Aa aaa");
		// With case only, Aa stays and aaa becomes ba.
		menu.caseCheckBox.setChecked(true);
		menu.wordCheckBox.setChecked(false);
		menu.replaceAllButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.idle();
		assertEquals("b Aa ba", menu.editor.getText().toString());
	}

	@Test
	public void closingTheMenuRemovesTheFindViewsAndHighlights() throws Exception {
		TextMenu menu = find("x y x", "x");
		menu.button2.performClick();
		menu.button3.performClick();
		menu.findNextButton.performClick();
		assertEquals(2, highlights(menu));
		// Closing drops both highlights, detaches both input layouts, clears filterButton, shows
		// the find item again and hides the menu.
		menu.menuButton.performClick();
		assertEquals(0, highlights(menu));
		assertNull(menu.findInputLayout.getParent());
		assertNull(menu.replaceInputLayout.getParent());
		assertNull(menu.filterButton);
		assertEquals(View.VISIBLE, menu.activity.findViewById(R.id.find).getVisibility());
		assertEquals(View.GONE, menu.menuLayout.getVisibility());
	}
}
