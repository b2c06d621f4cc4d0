package sift.text;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity as the system does and waits for the work it hands to other threads. */
public class Launch {

	public static File write(String name, byte[] data) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return file;
	}

	public static File write(String name, String text) throws IOException {
		return write(name, text.getBytes("UTF-8"));
	}

	public static ActivityController<MainActivity> start(Uri uri) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity.restoreOffered = null;
		Intent intent = new Intent(uri == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW, uri, app, MainActivity.class);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller;
	}

	public static MainActivity open(File file) {
		MainActivity activity = start(Uri.fromFile(file)).get();
		waitFor(() -> activity.editor.length() > 0 || !activity.autoEdit);
		return activity;
	}

	/** The label that applyUri gives the task. */
	public static String title(MainActivity activity) {
		ActivityManager.TaskDescription description = ReflectionHelpers.getField(activity, "mTaskDescription");
		return description.getLabel();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; background reads and writes post to it. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}
}
