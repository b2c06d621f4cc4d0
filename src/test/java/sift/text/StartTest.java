package sift.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		assertTrue(activity.editButton == activity.actionButton);
	}
}
