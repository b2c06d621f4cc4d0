/*
 * Runs on the autosave executor. It first shows any pending status message as a short green toast
 * and clears it. Then, if the activity has a file URI, it writes the editor's whole text to that
 * file in the activity's charset. Any write failure sets error and shows a dialog that offers to
 * open the document from a picker.
 */
package app.file.io;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import sift.text.MainActivity;

public class FileWriteTask implements Runnable {
    public MainActivity activity;

    /**
     * Reset to empty at the start of each write; it stays null when the activity has no file URI.
     */
    public String error;

    public FileWriteTask(MainActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        if (!"".equals(activity.statusText)) {
            // The message is copied to a local first because the field is cleared before the toast
            // runs, which also keeps a later task from showing it again.
            String message = activity.statusText;
            activity.statusText = "";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Spanned text =
                            Html.fromHtml(new StringBuilder()
                                    .append("<font color='green'>")
                                    .append(message)
                                    .append("</font>")
                                    .toString());
                    Toast.makeText(MainActivity.appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (this.activity.fileUri != null) {
            error = "";
            OutputStream stream = null;
            try {
                // Mode "rwt" opens the file for reading and writing and truncates it, so a shorter
                // text leaves no tail of the old content.
                stream = MainActivity.appContext.getContentResolver().openOutputStream(this.activity.fileUri, "rwt");
                OutputStreamWriter streamWriter = new OutputStreamWriter(stream, activity.charset);
                BufferedWriter buffer = new BufferedWriter(streamWriter);
                // The editor is read when the task runs, not when it was queued, so the newest
                // text is what gets written.
                buffer.write(this.activity.editor.getText().toString());
                // Closing the BufferedWriter flushes its buffer and closes the wrapped writer and
                // stream.
                buffer.close();
            } catch (FileNotFoundException e) {
                error = "File not accessible";
            } catch (IOException e) {
                error = "I/O Error";
            } catch (SecurityException e) {
                error = "Security restriction";
            } catch (Exception e) {
                error = "Error";
            } finally {
                // A failed write still releases the stream; after a good one this does nothing.
                try {
                    if (stream != null)
                        stream.close();
                } catch (IOException e) {
                }
            }
            // For example, a SecurityException gives the red title "Save: Security restriction!".
            if (!"".equals(error)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        Spanned text = Html.fromHtml(new StringBuilder()
                                .append("<font color='red'>Save: ")
                                .append(error)
                                .append("!</font>")
                                .toString());
                        builder.setTitle(text); // Title
                        builder.setMessage("File is opened with read-only access.\nOpen the file from here:"); // Message

                        // Open Button
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                activity.openDocument();
                            }
                        };
                        builder.setPositiveButton("Open", onClickListener);
                        builder.setCancelable(true);

                        builder.create().show();
                    }
                });
            }
        }
    }
}
