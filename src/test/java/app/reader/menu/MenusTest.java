/*
 * Robolectric tests that walk TextMenu's levels through go and check each setting's effect on the
 * activity, the editor and the saved prefs string. That string is read from cacheStore and checked
 * at fixed character positions, and its length stays 61 throughout. Several tests then open a
 * second file to show that a saved setting is applied on the next open.
 */
package app.reader.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sift.text.Launch;
import sift.text.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	static MainActivity open() throws Exception {
		return Launch.open(Launch.write("menus.txt", "The cat sat. It ran."));
	}

	/**
	 * Returns an empty string when nothing has been saved, so a substring check would then throw.
	 */
	static String prefs(MainActivity activity) {
		return activity.cacheStore.getString("Text.Settings", "prefs", "");
	}

	static String tags(TextMenu menu) {
		return menu.tagView1.getText() + "|" + menu.tagView2.getText() + "|" + menu.tagView3.getText();
	}

	/** Menu, then the numbered item on each level. */
	static TextMenu go(MainActivity activity, int... items) {
		TextMenu menu = activity.menuController;
		// If a menu is already open, the first click closes it, so each path starts from the top
		// level at state 0.
		if (menu.menuState != 0)
			activity.menuButton.performClick();
		activity.menuButton.performClick();
		for (int item : items)
			(item == 1 ? menu.button1 : item == 2 ? menu.button2 : menu.button3).performClick();
		return menu;
	}

	@Test
	public void menuOpensLevelsBackGoesUpMenuCloses() throws Exception {
		MainActivity activity = open();
		TextMenu menu = go(activity);
		assertEquals("Page settings|Text settings|Font settings", tags(menu));
		assertEquals(View.VISIBLE, menu.menuLayout.getVisibility());
		menu.button1.performClick();
		menu.button1.performClick();
		// Back divides the state by 10: 111 becomes 11, which opens page settings, and 11 becomes
		// 1, which reopens the top level.
		assertEquals(111, menu.menuState);
		menu.menuBackButton.performClick();
		assertEquals(11, menu.menuState);
		menu.menuBackButton.performClick();
		assertEquals("Page settings|Text settings|Font settings", tags(menu));
		menu.button3.performClick();
		menu.button2.performClick();
		assertEquals(132, menu.menuState);
		menu.menuBackButton.performClick();
		assertEquals(13, menu.menuState);
		// The menu button closes from any level and resets the state to 0.
		menu.menuButton.performClick();
		assertEquals(0, menu.menuState);
		assertEquals(View.GONE, menu.menuLayout.getVisibility());
	}

	@Test
	public void pageColourFromHexRgbAndHslIsAppliedAndSaved() throws Exception {
		MainActivity activity = open();
		TextMenu menu = go(activity, 1, 1, 1);
		assertEquals(1111, menu.menuState);
		menu.button1.performClick();
		EditText hex = menu.hexInputLayout.findViewById(sift.text.R.id.input);
		// Non-hex text sets the hint to Invalid.
		hex.setText("zz");
		assertEquals("Invalid", menu.hexInputLayout.getHint().toString());
		// A valid 8-digit ARGB value sets the background, tints the action button with the same
		// colour at alpha 191, and is saved at chars 52..59.
		hex.setText("ff336699");
		assertEquals(0xff336699, activity.backgroundColor);
		assertEquals(ColorUtils.setAlphaComponent(0xff336699, 191), activity.actionButton.getBackgroundTintList().getDefaultColor());
		assertEquals("ff336699", prefs(activity).substring(52, 60));

		// button2 shows RGB rows; setting the first row's slider to 0xcc replaces the red byte, so
		// ff336699 becomes ffcc6699.
		menu.button2.performClick();
		((android.widget.SeekBar) menu.colorRows[0].findViewById(sift.text.R.id.slider)).setProgress(0xcc);
		assertEquals(0xffcc6699, activity.backgroundColor);
		assertEquals("ffcc6699", prefs(activity).substring(52, 60));

		// button3 shows HSL rows; the third row at 0 gives black, and alpha 5 is stored with a
		// leading zero so the slot stays 8 characters wide.
		menu.button3.performClick();
		((android.widget.SeekBar) menu.colorRows[2].findViewById(sift.text.R.id.slider)).setProgress(0);
		assertEquals(Color.BLACK, activity.backgroundColor);
		// An alpha below 0x10 still fills the 8-character slot
		((android.widget.SeekBar) menu.colorRows[3].findViewById(sift.text.R.id.slider)).setProgress(5);
		assertEquals("05000000", prefs(activity).substring(52, 60));
		assertEquals(61, prefs(activity).length());
		// A cleared number field shows the slider's value again on done
		EditText alpha = menu.colorRows[3].findViewById(sift.text.R.id.input);
		alpha.setText("");
		alpha.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("5", alpha.getText().toString());
	}

	@Test
	public void themeSwitchRecreatesWithTheOtherPairKeepingModeAndCharset() throws Exception {
		// latin1 resolves to ISO-8859-1 in Java; the test checks that this charset, read-only mode
		// and menu state 111 survive the recreate.
		ActivityController<MainActivity> controller = Launch.startInCharset("theme.txt", "latin1");
		MainActivity activity = controller.get();
		TextMenu menu = go(activity, 1, 1);
		assertTrue(activity.lightTheme);
		// button2 here switches to the dark theme; char 0 becomes 0, and the controller then holds
		// a new activity with a black background.
		menu.button2.performClick();
		Launch.idle();
		assertEquals('0', prefs(activity).charAt(0));
		MainActivity recreated = controller.get();
		assertNotSame(activity, recreated);
		assertFalse(recreated.lightTheme);
		assertEquals(Color.parseColor("#ff000000"), recreated.backgroundColor);
		assertEquals(111, recreated.menuController.menuState);
		assertEquals(Charset.forName("ISO-8859-1"), recreated.charset);
		assertTrue(recreated.readOnly);
		assertEquals(View.VISIBLE, recreated.actionButton.getVisibility());
	}

	@Test
	public void fullscreenAndMarginsAreAppliedAndSaved() throws Exception {
		MainActivity activity = open();
		TextMenu menu = go(activity, 1);
		// Each button2 click flips fullscreen, its tag, the SYSTEM_UI_FLAG_FULLSCREEN bit and
		// prefs char 1.
		menu.button2.performClick();
		assertTrue(activity.fullscreen);
		assertEquals("Fullscreen: ON", menu.tagView2.getText().toString());
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		assertEquals('1', prefs(activity).charAt(1));
		menu.button2.performClick();
		assertFalse(activity.fullscreen);
		assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals('0', prefs(activity).charAt(1));
		menu.button3.performClick();
		// A cleared number field keeps the value, and a drag fills it in again
		menu.numberInput.setText("");
		// Done on an empty field keeps the old margin; the later drag to progress 19 shows 20.
		menu.numberInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		menu.numberInput.setText("");
		menu.slider.setProgress(19);
		assertEquals("20", menu.numberInput.getText().toString());
		// The margin becomes the editor's padding and is saved at chars 10..11; a newly opened
		// file gets it as top padding too.
		assertEquals(20, activity.editor.getPaddingLeft());
		assertEquals("20", prefs(activity).substring(10, 12));
		assertEquals(20, Launch.open(Launch.write("next.txt", "x")).editor.getPaddingTop());
	}

	@Test
	public void paragraphsAlignSpaceAndWrap() throws Exception {
		MainActivity activity = open();
		TextMenu menu = go(activity, 2, 1);
		assertEquals("Alignment: Auto|Line spacing: 1.1|Wrap lines: ON", tags(menu));
		// Two taps on button1 end at right alignment; two taps on button3 bring alignment back to
		// 0.
		menu.button1.performClick();
		menu.button1.performClick();
		assertEquals(Gravity.TOP | Gravity.RIGHT, activity.editor.getGravity());
		menu.button2.performClick();
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, activity.editor.getGravity());
		menu.button3.performClick();
		assertEquals(Gravity.TOP | Gravity.LEFT, activity.editor.getGravity());
		menu.button3.performClick();
		assertEquals(0, menu.alignment);

		menu = go(activity, 2, 1, 2);
		// Progress 20 gives a 1.2 line-spacing multiplier, saved as 120 at chars 7..9.
		menu.slider.setProgress(20);
		assertEquals(1.2f, activity.editor.getLineSpacingMultiplier(), 0.001f);
		assertEquals("120", prefs(activity).substring(7, 10));

		menu = go(activity, 2, 1);
		assertTrue(activity.editor.getParent() == activity.scrollView);
		// Turning wrap off moves the editor into horizontalScroll inside scrollView and saves char
		// 2 as 0; turning it on puts the editor back in scrollView.
		menu.button3.performClick();
		assertTrue(activity.editor.getParent() == activity.horizontalScroll);
		assertTrue(activity.horizontalScroll.getParent() == activity.scrollView);
		assertEquals('0', prefs(activity).charAt(2));
		menu.button3.performClick();
		assertTrue(activity.editor.getParent() == activity.scrollView);
		assertEquals('1', prefs(activity).charAt(2));
	}

	@Test
	public void textCounterCountsTheTextOrSelectionAndSpellCheckToggles() throws Exception {
		MainActivity activity = open();
		TextMenu menu = go(activity, 2, 2);
		menu.button1.performClick();
		assertEquals("Statistics:", ((TextView) ShadowDialog.getLatestDialog().findViewById(sift.text.R.id.alertTitle)).getText().toString());
		// "The cat sat. It ran." has 20 characters including 4 spaces, 5 words and 2 sentences.
		assertEquals("- Chars (no spaces):  16\n- Chars (with spaces):  20\n- Words:  5\n- Sentences:  2\n- Paragraphs:  1\n"
				+ "..............................\nReadability Index:  1\nAge: 5+,  Kindergarten",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		// With a selection, only that range is counted, here cat at 4..7, in either drag
		// direction.
		activity.editor.setSelection(4, 7);
		menu.button1.performClick();
		assertEquals("In Selected Text:", ((TextView) ShadowDialog.getLatestDialog().findViewById(sift.text.R.id.alertTitle)).getText().toString());
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("- Chars (no spaces):  3\n"));
		// A selection dragged backwards counts the same text
		activity.editor.setSelection(7, 4);
		menu.button1.performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("- Chars (no spaces):  3\n"));

		// Spell check starts on: the first click sets NO_SUGGESTIONS and the second sets
		// AUTO_CORRECT.
		menu.button2.performClick();
		assertEquals("Spell check: OFF", menu.tagView2.getText().toString());
		assertTrue((activity.editor.getInputType() & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0);
		menu.button2.performClick();
		assertTrue((activity.editor.getInputType() & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) != 0);
	}

	@Test
	public void readabilityGivesAgeAndGrade() throws Exception {
		MainActivity activity = open();
		activity.editor.setText("Hello world again today every house stays quiet.");
		// Path 2,2,1 opens the statistics dialog directly; only the end of its message is
		// compared.
		go(activity, 2, 2, 1);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("Readability Index:  7\nAge: 12+,  7th Grade"));
		activity.editor.setText("Extraordinarily sophisticated institutional characteristics.");
		go(activity, 2, 2, 1);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("Age: 24+,  Professor"));
	}

	@Test
	public void fontShadowColourSizeAndFace() throws Exception {
		MainActivity activity = open();
		TextMenu menu = go(activity, 3, 2);
		assertEquals("Shadow: OFF", menu.tagView1.getText().toString());
		menu.button1.performClick();
		assertEquals('1', prefs(activity).charAt(20));
		// With shadow on, the three items become the blur, distance and direction sliders.
		assertEquals("Blur: 32|Distance: 22|Direction: 234", tags(menu));
		menu.button3.performClick();
		menu.slider.setProgress(45);
		// Direction progress 45 is saved zero-padded as 045 at chars 21..23; blur progress 3 is
		// then saved as 03 at chars 26..27.
		assertEquals("045", prefs(activity).substring(21, 24));
		menu.button1.performClick();
		menu.slider.setProgress(3);
		assertEquals("03", prefs(activity).substring(26, 28));
		assertEquals(61, prefs(activity).length());
		assertTrue(activity.editor.getShadowRadius() > 0);
		// A freshly opened file gets black text and a shadow from the saved string.
		MainActivity next = Launch.open(Launch.write("next.txt", "x"));
		assertEquals(0xff000000, next.editor.getCurrentTextColor());
		assertTrue(next.editor.getShadowRadius() > 0);

		// Taking the same path again with item 1 turns the shadow off.
		menu = go(activity, 3, 2, 1);
		assertEquals("Shadow: OFF", menu.tagView1.getText().toString());
		assertEquals(0f, activity.editor.getShadowRadius(), 0f);
		assertEquals('0', prefs(activity).charAt(20));

		menu = go(activity, 3, 2, 2);
		// Path 3,2,2 reaches state 1322; a hex value there colours the text and is saved at chars
		// 36..43.
		assertEquals(1322, menu.menuState);
		menu.button1.performClick();
		((EditText) menu.hexInputLayout.findViewById(sift.text.R.id.input)).setText("ff112233");
		assertEquals(0xff112233, activity.editor.getCurrentTextColor());
		assertEquals("ff112233", prefs(activity).substring(36, 44));

		menu = go(activity, 3, 2, 3);
		// Progress 19 gives text size 20, saved at chars 5..6.
		menu.slider.setProgress(19);
		assertEquals(20f, activity.editor.getTextSize(), 0.01f);
		assertEquals("20", prefs(activity).substring(5, 7));

		menu = go(activity, 3, 3);
		// Bold then italic leaves BOLD_ITALIC and saves 11 at chars 3..4; the next opened file
		// keeps that style and the text colour.
		menu.button1.performClick();
		assertEquals(Typeface.BOLD, activity.editor.getTypeface().getStyle());
		menu.button2.performClick();
		assertEquals(Typeface.BOLD_ITALIC, activity.editor.getTypeface().getStyle());
		assertEquals("11", prefs(activity).substring(3, 5));
		next = Launch.open(Launch.write("next.txt", "x"));
		assertEquals(Typeface.BOLD_ITALIC, next.editor.getTypeface().getStyle());
		assertEquals(0xff112233, next.editor.getCurrentTextColor());
	}
}
