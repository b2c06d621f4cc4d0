/*
 * Drives MainActivity under Robolectric through Launch helpers: one test opens a file and checks
 * it starts read-only, the other edits in a chosen charset, rotates, and checks what the recreated
 * activity kept.
 */
package sift.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void opensTextFileReadOnlyWithEditButton() throws Exception {
		MainActivity activity = Launch.open(Launch.write("notes.txt", "Hello, reader."));
		assertEquals("Hello, reader.", activity.editor.getText().toString());
		assertEquals("notes", Launch.title(activity));
		assertFalse(activity.editor.isEnabled());
		assertTrue(activity.readOnly);
		assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
		// The edit button must be the very view object shown as the action button, not a separate
		// view.
		assertTrue(activity.editButton == activity.actionButton);
	}

	@Test
	public void rotationKeepsTheButtonTheCharsetAndTheHistory() throws Exception {
		ActivityController<MainActivity> controller = Launch.startInCharset("turn.txt", "latin1");
		MainActivity activity = controller.get();
		activity.actionButton.performClick();
		activity.editor.setSelection(4);
		Launch.type(activity, "s");
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// This destroys and recreates the activity, so the assertions below read state carried
		// over into the new instance.
		controller.configurationChange(turned);
		MainActivity recreated = controller.get();
		assertTrue(recreated != activity);
		assertEquals(Charset.forName("ISO-8859-1"), recreated.charset);
		// After the click and the typed letter, the action button stays hidden and undo is
		// offered, so both edit mode and undo history survived rotation.
		assertEquals(View.GONE, recreated.actionButton.getVisibility());
		assertEquals(View.VISIBLE, recreated.undoManager.undoButton.getVisibility());
	}
}
