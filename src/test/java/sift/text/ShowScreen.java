package sift.text;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, with the file named by -Dopen if given, and prints what the
 * screen shows. Run alone: mvn -q test -Dtest=ShowScreen -Dopen=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

	@Test
	public void show() {
		String path = System.getProperty("open", "");
		MainActivity activity;
		if (path.isEmpty()) {
			activity = Launch.start(null).get();
		} else {
			activity = Launch.open(new File(path).getAbsoluteFile());
		}
		System.out.println("Title:    " + (activity.fileUri == null ? "(no file)" : Launch.title(activity)));
		System.out.println("Editable: " + activity.editor.isEnabled());
		System.out.println("Text:");
		System.out.println(activity.editor.getText());
	}
}
