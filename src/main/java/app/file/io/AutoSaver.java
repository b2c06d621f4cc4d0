/*
 * Saves the editor's text, first creating a new numbered file in a Documents folder when the
 * activity has no file URI yet. After a file is created, its URI is recorded on the activity, in
 * its intent and in the cache store, and a toast naming it is posted to the UI thread. The write
 * itself runs as a FileWriteTask on a one-thread executor.
 */
package app.file.io;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import sift.text.MainActivity;

public class AutoSaver {

    /**
     * With one worker thread, queued writes run one after another, never side by side.
     */
    public ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

    public MainActivity activity;

    public AutoSaver(MainActivity activity) {
        this.activity = activity;
    }

    // Save File
    public void save() {
        if (this.activity.fileUri == null) {
            File dir;
            // Below API 29 the shared public Documents folder is used; from API 29 on, the app's
            // own external Documents folder is used.
            if (Build.VERSION.SDK_INT < 29)
                 dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            else
                 dir = MainActivity.appContext.getExternalFilesDir( Environment.DIRECTORY_DOCUMENTS);
            dir.mkdir();
            String path = dir.getPath();
            int fileIndex = 1;
            // Finds the first unused number counting up from 1. For example, if text1.txt and
            // text2.txt exist but text3.txt does not, fileIndex stops at 3.
            while (new File(path, "text" + String.valueOf(fileIndex) + ".txt").exists()) {
                fileIndex++;
            }
            File file = new File(path, "text" + String.valueOf(fileIndex) + ".txt");
            boolean success = false;
            try {
                file.createNewFile();
                success = true;
            } catch (IOException e) {
                // No file means no save: the user is told, and the save button below picks one.
                this.activity.statusText = "";
                Toast.makeText(MainActivity.appContext, "Not saved!", Toast.LENGTH_LONG).show();
            }
            if (success) {
                this.activity.fileUri = Uri.fromFile(file);
                this.activity.cacheKey = this.activity.fileUri.getPath().replace("/", "@").replace(":","@");
                this.activity.cacheStore.clearPrefs(activity.cacheKey);
                this.activity.getIntent().setData(this.activity.fileUri);
                this.activity.cacheStore.putString("Text.History", "cacheUri", this.activity.fileUri.getPath());
                this.activity.restoreShown = true;
                MainActivity.restoreOffered = Boolean.TRUE;
                this.activity.runOnUiThread(new AutoSaveToast(this,fileIndex));
            }
            this.activity.showSaveButton();
        }
        FileWriteTask writeTask = new FileWriteTask(this.activity);
        // A task is queued only when none is already waiting, so a burst of saves becomes the
        // running write plus at most one pending write. Because the task reads the editor when it
        // runs, the pending write still saves the latest text.
        if (executor.getQueue().size() == 0) {
            executor.execute(writeTask);
        }
    }
}
