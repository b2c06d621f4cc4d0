/*
 * Covers how the activity opens, reads, converts, saves and restores text files, driving it
 * through its buttons, system intents and Robolectric shadows. Pickers and save targets are faked
 * by answering startActivityForResult requests with a file Uri, and failures are forced by
 * registering custom input streams or by swapping files and directories. Background reads and
 * writes are awaited with Launch.waitFor, and toasts, dialog titles and the "Text.History" prefs
 * show the outcome.
 */
package sift.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

	static String title(Dialog dialog) {
		// Reads the title view of an AlertDialog, which is how the tests tell the error and
		// charset dialogs apart.
		return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
	}

	/** The document picker is the host's: one is registered, and its result handed back. */
	static Intent pick(MainActivity activity, Uri uri) {
		// A fake picker with a matching filter is registered so the open request has an activity
		// to resolve to.
		ComponentName picker = new ComponentName("host.documents", "host.documents.Picker");
		IntentFilter filter = new IntentFilter(Intent.ACTION_OPEN_DOCUMENT);
		filter.addCategory(Intent.CATEGORY_OPENABLE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
		activity.actionButton.performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
		// Request code 4 marks an open request; Save As uses code 0.
		assertEquals(4, request.requestCode);
		// The result goes back through the activity's result handling as a picker would deliver
		// it, with the chosen Uri as data.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
		return request.intent;
	}

	@Test
	public void openMarksTypesOtherThanPlainTextAsNonText() throws Exception {
		// The extensions are registered on the shadow MIME map so the type check sees html as
		// text/html and txt as text/plain.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("html", "text/html");
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
		assertTrue(Launch.open(Launch.write("page.html", "<p>Hi</p>")).nonTextFile);
		assertFalse(Launch.open(Launch.write("plain.txt", "Hi")).nonTextFile);
	}

	@Test
	public void openButtonLoadsTheReturnedDocument() throws Exception {
		MainActivity activity = Launch.start(null).get();
		File file = Launch.write("picked.txt", "Picked text");
		pick(activity, Uri.fromFile(file));
		Launch.waitFor(() -> activity.editor.length() > 0);
		assertEquals("Picked text", activity.editor.getText().toString());
		// A picked document opens read-only, and the task label is the file name without its
		// extension.
		assertTrue(activity.readOnly);
		assertEquals("picked", Launch.title(activity));
	}

	@Test
	public void unopenableUriOffersOpenAgain() throws Exception {
		File missing = new File(Launch.write("x", "").getParentFile(), "missing.txt");
		MainActivity activity = Launch.start(Uri.fromFile(missing)).get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("OPEN: Inaccessible file path!", title(dialog));
		assertFalse(activity.autoEdit);
		// Saves now go to the picked file, so the title and history key follow it
		File gone = new File(missing.getParentFile(), "gone.txt");
		// "gone.txt" does not exist either, yet picking it still moves the title and history key
		// to it, with each "/" in the path replaced by "@".
		pick(activity, Uri.fromFile(gone));
		assertEquals("gone", Launch.title(activity));
		assertEquals(gone.getPath().replace("/", "@"), activity.cacheKey);
		pick(activity, Uri.fromFile(Launch.write("again.txt", "Again")));
		Launch.waitFor(() -> activity.editor.length() > 0);
		assertEquals("Again", activity.editor.getText().toString());
	}

	@Test
	public void streamThatGivesItsBytesInPiecesIsReadWhole() throws Exception {
		File file = Launch.write("pieces.txt", "one two three");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Uri.fromFile(file), new java.io.FileInputStream(file) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// At most 4 bytes per read while available() claims 2, so "one two three", 13
				// bytes, arrives as 4, 4, 4 and 1; the loader has to keep reading to the end
				// instead of trusting one read or available().
				return super.read(b, off, Math.min(len, 4));
			}

			@Override
			public int available() {
				return 2;
			}
		});
		MainActivity activity = Launch.open(file);
		assertEquals("one two three", activity.editor.getText().toString());
	}

	@Test
	public void failingReadShowsReadDialog() throws Exception {
		File file = Launch.write("broken.txt", "never read");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Uri.fromFile(file), new InputStream() {
			@Override
			public int read() throws IOException {
				// InputStream's bulk read methods call this one, so every read of the stream fails
				// with IOException.
				throw new IOException("bad disk");
			}

			@Override
			public int available() {
				return 10;
			}
		});
		Launch.start(Uri.fromFile(file));
		Launch.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("READ: I/O Error!", title(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void editButtonMakesTheEditorEditable() throws Exception {
		MainActivity activity = Launch.open(Launch.write("edit.txt", "Edit me"));
		activity.actionButton.performClick();
		assertTrue(activity.editor.isEnabled());
		assertFalse(activity.readOnly);
		assertEquals(View.GONE, activity.actionButton.getVisibility());
	}

	@Test
	public void wrongEncodingIsReloadedAndSavedInThePickedCharset() throws Exception {
		// The Latin-1 bytes for the accented letters are not valid UTF-8, so opening brings up the
		// "Character Set:" dialog.
		byte[] latin = "Café crème".getBytes(StandardCharsets.ISO_8859_1);
		File file = Launch.write("latin.txt", latin);
		MainActivity activity = Launch.open(file);
		Launch.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Character Set:", title(dialog));
		activity.actionButton.performClick();

		// Until a charset is picked the dialog's OK button stays hidden; pickCharset fails if it
		// is not shown again after the pick.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		Launch.pickCharset("latin1");
		assertEquals(Charset.forName("ISO-8859-1"), activity.charset);
		Launch.waitFor(() -> activity.editor.getText().toString().equals("Café crème"));
		Launch.waitFor(() -> "Saving File Encoding...".equals(ShadowToast.getTextOfLatestToast()));
		// Saving the reloaded text in ISO-8859-1 gives back exactly the bytes the file started
		// with.
		assertTrue(java.util.Arrays.equals(latin, Files.readAllBytes(file.toPath())));
	}

	@Test
	public void autosaveWritesTheWholeTextToTheOpenFile() throws Exception {
		File file = Launch.write("long.txt", "A long original text");
		MainActivity activity = Launch.open(file);
		activity.actionButton.performClick();
		// "Short" is shorter than the old content, so the file equals it only if the write
		// replaces the whole file rather than overwriting its start.
		activity.editor.setText("Short");
		Launch.waitFor(() -> read(file).equals("Short"));
	}

	@Test
	public void firstChangeWithoutFileCreatesTheLowestFreeTextFile() throws Exception {
		File documents = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		documents.mkdirs();
		// With text1.txt taken, the first change must pick the next free number, text2.txt.
		new File(documents, "text1.txt").createNewFile();
		MainActivity activity = Launch.start(null).get();
		activity.editor.setText("New note");
		File created = new File(documents, "text2.txt");
		assertEquals(Uri.fromFile(created), activity.fileUri);
		assertEquals(created.getPath(), activity.cacheStore.getString("Text.History", "cacheUri", ""));
		assertTrue(activity.saveButton == activity.actionButton);
		assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
		Launch.waitFor(() -> read(created).equals("New note"));
		// toasts joins every toast shown, since the auto-save message may not be the latest one.
		assertTrue(toasts().contains("Auto-saved to: \nDocuments/text2"));
	}

	@Test
	public void documentsThatCannotHoldTheNewFileSaysNotSavedAndSaveAsStillWorks() throws Exception {
		File documents = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		// Turning the documents directory into a plain file leaves nowhere to create the new file,
		// so fileUri stays null and "Not saved!" is shown; the action button then offers Save As.
		documents.delete();
		documents.createNewFile();
		MainActivity activity = Launch.start(null).get();
		activity.editor.setText("Unsaved note");
		Launch.idle();
		assertNull(activity.fileUri);
		assertEquals("Not saved!", ShadowToast.getTextOfLatestToast());
		activity.actionButton.performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		File target = Launch.write("Chosen.txt", "");
		// The request is answered as a save target would be, and the pending text is then written
		// to the chosen file.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
		Launch.waitFor(() -> read(target).equals("Unsaved note"));
	}

	@Test
	public void failedWriteOffersOpen() throws Exception {
		File file = Launch.write("gone.txt", "Text");
		MainActivity activity = Launch.open(file);
		activity.actionButton.performClick();
		// Replacing the file with a directory of the same name makes the next autosave write fail.
		file.delete();
		file.mkdir();
		activity.editor.setText("Changed");
		Launch.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Save: File not accessible!", title(ShadowDialog.getLatestDialog()));
	}

	static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	static String toasts() {
		StringBuilder all = new StringBuilder();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// Reads the message view inside each shown toast and separates the messages with "|".
			all.append(((TextView) toast.getView().findViewById(android.R.id.message)).getText()).append('|');
		}
		return all.toString();
	}

	static MainActivity autosaved(String text) {
		MainActivity activity = Launch.start(null).get();
		activity.editor.setText(text);
		// The new file's path comes from fileUri, set by the first change; the wait makes sure the
		// autosave is on disk before the test goes on.
		File created = new File(activity.fileUri.getPath());
		Launch.waitFor(() -> read(created).equals(text));
		return activity;
	}

	@Test
	public void saveAsWritesTheNewDocumentAndDeletesTheOldFile() throws Exception {
		MainActivity activity = autosaved("Keep this");
		File old = new File(activity.fileUri.getPath());
		activity.actionButton.performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
		assertEquals(0, request.requestCode);
		File target = new File(old.getParentFile(), "Kept.txt");
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
		Launch.waitFor(() -> read(target).equals("Keep this"));
		// Once the text is in the new document, the auto-created file is deleted and its history
		// entry cleared.
		assertFalse(old.exists());
		assertEquals("", activity.cacheStore.getString("Text.History", "cacheUri", ""));
		assertEquals(View.GONE, activity.actionButton.getVisibility());
		assertEquals("Kept", Launch.title(activity));
	}

	@Test
	public void cancelledSaveAsSaysNotSaved() {
		MainActivity activity = autosaved("Unsaved");
		activity.actionButton.performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Not saved!", ShadowToast.getTextOfLatestToast());
	}

	static MainActivity lastSession(String text) throws IOException {
		File saved = Launch.write("text9.txt", text);
		// commit writes synchronously, so the stored session path is in place before the activity
		// starts and offers to restore it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Text.History", 0).edit().putString("cacheUri", saved.getPath()).commit();
		return Launch.start(null).get();
	}

	@Test
	public void lastSessionIsOfferedAndRestored() throws Exception {
		MainActivity activity = lastSession("Yesterday");
		// Button 1 deletes the stored session and button 2 restores it.
		assertEquals("Delete last session", activity.menuController.tagView1.getText().toString());
		assertEquals("Restore last session", activity.menuController.tagView2.getText().toString());
		activity.menuController.button2.performClick();
		Launch.waitFor(() -> activity.editor.length() > 0);
		assertEquals("Yesterday", activity.editor.getText().toString());
		// Touching the editor ends the offer and keeps the restored file
		activity.editor.getOnFocusChangeListener().onFocusChange(activity.editor, true);
		assertTrue(new File(activity.fileUri.getPath()).exists());
		assertTrue(activity.saveButton == activity.actionButton);
		assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
		assertEquals(View.GONE, activity.menuController.menuLayout.getVisibility());
	}

	@Test
	public void lastSessionDeleteAndTouchDiscardTheSavedFile() throws Exception {
		MainActivity activity = lastSession("Old");
		File saved = activity.menuController.outputFile;
		activity.menuController.button1.performClick();
		assertFalse(saved.exists());
		assertEquals("", activity.cacheStore.getString("Text.History", "cacheUri", ""));

		activity = lastSession("Old again");
		// Focusing the editor without restoring discards the session: the file is deleted, the
		// history cleared and fileUri stays null.
		activity.editor.getOnFocusChangeListener().onFocusChange(activity.editor, true);
		assertFalse(activity.menuController.outputFile.exists());
		assertEquals("", activity.cacheStore.getString("Text.History", "cacheUri", ""));
		assertNull(activity.fileUri);
	}

	@Test
	public void goneSessionFileClearsTheHistory() throws Exception {
		// A stored path to a missing file is dropped at start-up: no document to restore,
		// menuState 0 and an empty history.
		RuntimeEnvironment.getApplication().getSharedPreferences("Text.History", 0).edit().putString("cacheUri", "/nowhere/text3.txt").commit();
		MainActivity activity = Launch.start(null).get();
		assertNull(activity.menuController.documentUri);
		assertEquals(0, activity.menuController.menuState);
		assertEquals("", activity.cacheStore.getString("Text.History", "cacheUri", ""));
	}

	@Test
	public void deniedPermissionsFinishTheActivity() {
		// Unlike Launch.start, no permissions are granted, so the activity asks for them with
		// request code 1; granting both keeps it running, denying the second finishes it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertFalse(activity.isFinishing());
		activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		assertTrue(activity.isFinishing());
	}
}
