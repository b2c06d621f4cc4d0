/*
 * Checks the undo history on a file opened for editing: which typed edits merge into one step, how
 * undo and redo move the text and buttons, auto-paired brackets and quotes, and undoing a charset
 * change. type feeds keys one at a time and settle drains the history's executor, so the stored
 * "lastStep" count can be read after each key.
 */
package app.reader.menu;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sift.text.Launch;
import sift.text.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class UndoManagerTest {

	static MainActivity editing(String text) throws Exception {
		MainActivity activity = Launch.open(Launch.write("undo.txt", text));
		// The action button switches the opened file from read-only to editing, and the caret goes
		// to the end so typed keys append.
		activity.actionButton.performClick();
		activity.editor.setSelection(activity.editor.length());
		return activity;
	}

	static String text(MainActivity activity) {
		return activity.editor.getText().toString();
	}

	static int steps(MainActivity activity) {
		// Counts recorded steps under the file's cacheKey, giving 0 before any are stored.
		return activity.undoManager.stepStore.getInt(activity.cacheKey, "lastStep", 0);
	}

	@Test
	public void undoAndRedoStepThroughTypedWords() throws Exception {
		MainActivity activity = editing("Hi");
		UndoManager undo = activity.undoManager;
		Launch.type(activity, " there");
		assertEquals(View.VISIBLE, undo.undoButton.getVisibility());
		undo.undoButton.performClick();
		// The space and "there" are separate steps, so one undo leaves "Hi ".
		assertEquals("Hi ", text(activity));
		assertEquals(View.VISIBLE, undo.redoButton.getVisibility());
		assertEquals("1", undo.undoCounterView.getText().toString());
		undo.undoButton.performClick();
		assertEquals("Hi", text(activity));
		assertEquals(View.INVISIBLE, undo.undoButton.getVisibility());
		assertEquals(View.GONE, undo.undoCounterView.getVisibility());
		undo.redoButton.performClick();
		assertEquals("Hi ", text(activity));
		undo.redoButton.performClick();
		assertEquals("Hi there", text(activity));
		assertEquals(View.INVISIBLE, undo.redoButton.getVisibility());
		undo.undoButton.performClick();
		Launch.type(activity, "!");
		// Typing after an undo discards the steps that could have been redone.
		assertEquals(View.INVISIBLE, undo.redoButton.getVisibility());
		assertEquals(View.GONE, undo.undoCounterView.getVisibility());
	}

	@Test
	public void runsOfLettersAndRepeatedDeletesMergeOtherEditsDoNot() throws Exception {
		MainActivity activity = editing("z");
		Launch.type(activity, "ab12");
		// Letters and digits typed in a row stay one step and a space right after them joins it;
		// "c" and "." then each open a step, and three deletes in a row add only one.
		assertEquals(1, steps(activity));
		Launch.type(activity, " ");
		assertEquals(1, steps(activity));
		Launch.type(activity, "c.");
		assertEquals(3, steps(activity));
		Launch.type(activity, "\b\b\b");
		assertEquals(4, steps(activity));
		// A keyboard's delete key shortens the word it is composing, from the word's start
		activity.editor.getText().replace(0, 5, "zab1");
		activity.editor.getText().replace(0, 4, "za");
		Launch.settle(activity);
		assertEquals(5, steps(activity));
		activity.undoManager.undoButton.performClick();
		assertEquals("zab12", text(activity));
		activity.undoManager.undoButton.performClick();
		assertEquals("zab12 c.", text(activity));
	}

	@Test
	public void typedOpeningBracketsAndQuotesGetTheirPair() throws Exception {
		MainActivity activity = editing("x");
		for (String pair : new String[] {"()", "[]", "{}", "\"\""}) {
			Launch.type(activity, pair.substring(0, 1));
			assertEquals("x" + pair, text(activity));
			// The caret lands between the pair, at offset 2, and a single undo removes both
			// characters.
			assertEquals(2, activity.editor.getSelectionStart());
			activity.undoManager.undoButton.performClick();
			assertEquals("x", text(activity));
		}
		// Undo puts a deleted single bracket back alone
		activity.editor.setText("f(");
		activity.editor.setSelection(2);
		Launch.type(activity, "\b");
		activity.undoManager.undoButton.performClick();
		assertEquals("f(", text(activity));
	}

	@Test
	public void undoingACharsetChangeBringsTheOldCharsetBack() throws Exception {
		MainActivity activity = editing("plain");
		Launch.type(activity, "s");
		TextMenu.openFontMenu(activity.menuController);
		activity.menuController.button1.performClick();
		Launch.pickCharset("latin1");
		assertEquals(Charset.forName("ISO-8859-1"), activity.charset);
		// Undo is pressed only after ignoreChanges is false again and the executor has drained, so
		// it meets the recorded charset change.
		Launch.waitFor(() -> activity.undoManager.ignoreChanges == false);
		Launch.settle(activity);
		activity.undoManager.undoButton.performClick();
		assertEquals(StandardCharsets.UTF_8, activity.charset);
		assertEquals("Unicode UTF-8", activity.menuController.tagView1.getText().toString());
	}

	@Test
	public void undoWorksOnTheFileTheAppCreated() throws Exception {
		MainActivity activity = Launch.start(null).get();
		Launch.type(activity, "new");
		// With no file opened, the first typed text is recorded like any other, starting the
		// history at one step.
		assertEquals(1, steps(activity));
		Launch.type(activity, ",");
		activity.undoManager.undoButton.performClick();
		assertEquals("new", text(activity));
		activity.undoManager.redoButton.performClick();
		assertEquals("new,", text(activity));
	}
}
