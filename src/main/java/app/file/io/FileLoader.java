/*
 * Everything happens in the constructor. It opens the activity's file URI through the content
 * resolver and hands the stream to a FileReadTask on a thread pool. Any failure to open maps to a
 * short error string, which turns autoEdit off and posts a RestrictedOpenDialog showing that
 * string. On success, autoEdit is turned on.
 */
package app.file.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import sift.text.MainActivity;

public class FileLoader {
    // Member Variables
    public MainActivity activity;
    public ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(50);

    public String error = "";

    public FileLoader(MainActivity activity) {
        this.activity = activity;
        try {
            InputStream stream = MainActivity.appContext.getContentResolver().openInputStream(this.activity.fileUri);
            // available() is only an estimate of the readable bytes; the read task keeps reading
            // until the end of the stream.
            int size = stream.available();
            FileReadTask readTask = new FileReadTask(this.activity, stream, 0, size);
            executor.execute(readTask);
            // shutdown lets the read that was already submitted finish but refuses any later task.
            executor.shutdown();

        } catch (FileNotFoundException e) {
            error = "Inaccessible file path";
        } catch (IOException e) {
            error = "I/O Error";
        } catch (SecurityException e) {
            error = "Security restriction";
        } catch (Exception e) {
            error = "Error";
        }
        // An empty error means the open succeeded. The catch clauses run from the most specific
        // exception to the most general.
        if (!"".equals(error)) {
            this.activity.autoEdit = false;
            this.activity.runOnUiThread(new RestrictedOpenDialog(this));
        } else {
            this.activity.autoEdit = true;
        }
    }
}
