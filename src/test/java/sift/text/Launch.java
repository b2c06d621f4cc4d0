package sift.text;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.reader.menu.TextMenu;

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

	/** Types text at the caret, one key at a time, and waits for the history to record it. */
	public static void type(MainActivity activity, String keys) {
		for (char key : keys.toCharArray()) {
			int start = activity.editor.getSelectionStart(), end = activity.editor.getSelectionEnd();
			if (key == '\b')
				activity.editor.getText().delete(start - 1, start);
			else
				activity.editor.getText().replace(start, end, String.valueOf(key));
			settle(activity);
		}
	}

	/** Opens a new file, read-only, and picks a charset for it from the encoding menu. */
	public static ActivityController<MainActivity> startInCharset(String name, String charset) throws IOException {
		ActivityController<MainActivity> controller = start(Uri.fromFile(write(name, "Text")));
		MainActivity activity = controller.get();
		waitFor(() -> activity.editor.length() > 0);
		TextMenu.openFontMenu(activity.menuController);
		activity.menuController.button1.performClick();
		pickCharset(charset);
		return controller;
	}

	/** Types a name into the shown encoding dialog, taps the first suggestion, then OK. */
	public static void pickCharset(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		AutoCompleteTextView input = dialog.findViewById(R.id.input);
		input.setText(name);
		waitFor(() -> input.getAdapter().getCount() > 0);
		if (!name.equals(input.getAdapter().getItem(0)))
			throw new AssertionError("first suggestion: " + input.getAdapter().getItem(0));
		input.showDropDown();
		idle();
		ListPopupWindow popup = ReflectionHelpers.getField(input, "mPopup");
		popup.performItemClick(0);
		if (dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() != View.VISIBLE)
			throw new AssertionError("OK hidden after a pick");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Waits until the undo history's executor has run everything handed to it. */
	public static void settle(MainActivity activity) {
		CountDownLatch done = new CountDownLatch(1);
		activity.undoManager.executor.execute(done::countDown);
		try {
			done.await();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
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
