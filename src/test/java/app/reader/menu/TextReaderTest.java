/*
 * Exercises the reader against a shadowed speech engine whose pending event list lets step advance
 * playback one event at a time, while marked reads back which sentence is underlined and which
 * word is coloured in the editor. Settings tests also check the fixed two-digit slots of the saved
 * settings string.
 */
package app.reader.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import host.SpeechEngineShadow;
import sift.text.Launch;
import sift.text.MainActivity;
import sift.text.R;

@RunWith(RobolectricTestRunner.class)
public class TextReaderTest {

	/** Opens the text and Text settings, Text Reader; the engine starts. */
	static TextMenu reader(String text) throws Exception {
		MainActivity activity = Launch.open(Launch.write("read.txt", text));
		activity.menuButton.performClick();
		TextMenu menu = activity.menuController;
		menu.button2.performClick();
		menu.button3.performClick();
		Launch.idle();
		return menu;
	}

	static SpeechEngineShadow engine(TextMenu menu) {
		// The shadow belongs to the current menu.tts, so it has to be fetched before anything sets
		// tts to null, as the closing test does.
		return Shadow.extract(menu.tts);
	}

	static String marked(TextMenu menu, Class<?> kind) {
		Editable text = menu.editor.getText();
		Object[] spans = text.getSpans(0, text.length(), kind);
		// Only the first span of the kind counts; an underline covers the sentence being read and
		// a foreground colour the current word, and no span gives "".
		return spans.length == 0 ? "" : text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
	}

	/** Runs the main looper until the engine has reported one more event. */
	static void step(TextMenu menu) {
		SpeechEngineShadow engine = engine(menu);
		int pending = engine.pending.size();
		// Single tasks are run instead of idling so the marks can be checked between events;
		// idling plays through to the end, as the later Launch.idle calls show.
		while (engine.pending.size() == pending)
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	@Test
	public void playReadsSentenceBySentenceMarkingEachWord() throws Exception {
		TextMenu menu = reader("One two. Three four!\nFive");
		menu.button1.performClick();
		step(menu);
		assertTrue(menu.speaking);
		assertEquals("One two.", marked(menu, UnderlineSpan.class));
		step(menu);
		assertEquals("One", marked(menu, ForegroundColorSpan.class));
		step(menu);
		assertEquals("two", marked(menu, ForegroundColorSpan.class));
		step(menu);
		step(menu);
		// Two more events move past "two" to the next sentence, whose span keeps the trailing
		// newline.
		assertEquals("Three four!\n", marked(menu, UnderlineSpan.class));
		Launch.idle();
		assertFalse(menu.speaking);
		assertEquals("", marked(menu, UnderlineSpan.class));
		assertEquals(menu.speakPlayListener, shadowOf(menu.button1).getOnClickListener());
	}

	@Test
	public void playReadsTheSelectionOrFromTheCaretAndPauseStops() throws Exception {
		TextMenu menu = reader("Skip this. Read this. Not this.");
		// Offsets 11 to 21 cover exactly "Read this.", so after idling reading has stopped there
		// rather than going on to "Not this.".
		menu.editor.setSelection(11, 21);
		menu.button1.performClick();
		step(menu);
		assertEquals("Read this.", marked(menu, UnderlineSpan.class));
		Launch.idle();
		assertFalse(menu.speaking);

		// A caret with no selection reads from its sentence onward; offset 22 is the start of "Not
		// this.".
		menu.editor.setSelection(22);
		menu.button1.performClick();
		step(menu);
		assertEquals("Not this.", marked(menu, UnderlineSpan.class));
		// While speaking, the same button carries the pause listener; clicking it stops at once
		// and swaps play back in, and idling then clears the word mark.
		assertEquals(menu.speakPauseListener, shadowOf(menu.button1).getOnClickListener());
		menu.button1.performClick();
		assertFalse(menu.speaking);
		assertEquals(menu.speakPlayListener, shadowOf(menu.button1).getOnClickListener());
		Launch.idle();
		assertEquals("", marked(menu, ForegroundColorSpan.class));

		// A selection dragged backwards is read the same way
		menu.editor.setSelection(21, 11);
		menu.button1.performClick();
		step(menu);
		assertEquals("Read this.", marked(menu, UnderlineSpan.class));
	}

	@Test
	public void emptyTextHasNothingToRead() throws Exception {
		TextMenu menu = reader("x");
		// Emptying the editor after the reader opened means play finds no text, so hasText stays
		// false and the button is never switched to pause.
		menu.editor.setText("");
		menu.button1.performClick();
		assertFalse(menu.hasText);
		Launch.idle();
		assertFalse(menu.speaking);
		assertEquals(menu.speakPlayListener, shadowOf(menu.button1).getOnClickListener());
	}

	@Test
	public void anEngineWithoutUsEnglishStillStarts() throws Exception {
		TextMenu menu = reader("Text");
		menu.locales = null;
		// The replacement engine reports only UK and France, so the list the init listener builds
		// must add US itself and put it first.
		menu.tts = new TextToSpeech(menu.activity, status -> {}) {
			@Override
			public Set<Locale> getAvailableLanguages() {
				return new HashSet<>(Arrays.asList(Locale.UK, Locale.FRANCE));
			}
		};
		new TtsInitListener(menu).onInit(TextToSpeech.SUCCESS);
		assertEquals(Arrays.asList(Locale.US, Locale.UK, Locale.FRANCE), menu.locales);
	}

	@Test
	public void speedAndPitchAreAppliedAndSaved() throws Exception {
		TextMenu menu = reader("Text");
		assertEquals("Speed: 1.0", menu.tagView2.getText().toString());
		menu.button2.performClick();
		// Progress 14 gives rate 1.5 and progress 7 gives pitch 0.8, matching (progress + 1) / 10,
		// and each is kept as two digits of ten times the value: "15" in slots 12 to 14, "08" in
		// 14 to 16.
		menu.slider.setProgress(14);
		assertEquals(1.5f, engine(menu).rate, 0.001f);
		assertEquals("15", menu.settingsBuffer.substring(12, 14));
		menu.button3.performClick();
		assertEquals("Pitch: 1.0", menu.tagView1.getText().toString());
		menu.button1.performClick();
		menu.slider.setProgress(7);
		assertEquals(0.8f, engine(menu).pitch, 0.001f);
		assertEquals("08", menu.activity.cacheStore.getString("Text.Settings", "prefs", "").substring(14, 16));
	}

	@Test
	public void languageAndVoicePicksAreSetAndSaved() throws Exception {
		TextMenu menu = reader("Text");
		menu.button3.performClick();
		menu.button3.performClick();
		RadioGroup languages = ShadowDialog.getLatestDialog().findViewById(R.id.radiogroup);
		assertEquals(5, languages.getChildCount());
		assertEquals("English (United States)", ((RadioButton) languages.getChildAt(0)).getText().toString());
		assertEquals(1, languages.getCheckedRadioButtonId());
		int german = 0;
		for (int i = 0; i < languages.getChildCount(); i++)
			if (((RadioButton) languages.getChildAt(i)).getText().toString().equals("Deutsch (Deutschland)"))
				german = languages.getChildAt(i).getId();
		languages.check(german);
		assertEquals(Locale.GERMANY, engine(menu).language);
		assertEquals("Deutsch (Deutschland)", menu.tagView3.getText().toString());
		// Slots 16 to 18 hold the language's radio id in two digits and slots 18 to 20 the voice,
		// which reads "00" right after the language changes.
		assertEquals(String.format("%02d00", german), menu.settingsBuffer.substring(16, 20));

		menu.button2.performClick();
		RadioGroup voices = ShadowDialog.getLatestDialog().findViewById(R.id.radiogroup);
		assertEquals(1, voices.getChildCount());
		assertEquals("de-de-x-one", ((RadioButton) voices.getChildAt(0)).getText().toString());
		voices.check(1);
		assertEquals("de-de-x-one", engine(menu).voice.getName());
		assertEquals("01", menu.settingsBuffer.substring(18, 20));
	}

	@Test
	public void closingTheReaderShutsTheEngineDownAndRemovesTheMarks() throws Exception {
		TextMenu menu = reader("First. Second.");
		SpeechEngineShadow engine = engine(menu);
		menu.button1.performClick();
		step(menu);
		step(menu);
		// Closing the menu in the middle of reading must both stop the engine and strip the
		// sentence and word marks.
		menu.menuButton.performClick();
		assertTrue(engine.shutdown);
		assertNull(menu.tts);
		assertFalse(menu.speaking);
		assertEquals("", marked(menu, UnderlineSpan.class));
		assertEquals("", marked(menu, ForegroundColorSpan.class));
	}
}
