/*
 * Reads a whole input stream on a worker thread, decodes it with the activity's charset and sets
 * the result as the editor's text on the UI thread. A read failure sets an error string, turns
 * autoEdit off and shows a dialog offering to open a document. After a successful read, the same
 * bytes are decoded again with a strict decoder, and invalid input posts the encoding dialog.
 */
package app.file.io;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;

import sift.text.MainActivity;

public class FileReadTask implements Runnable {
    public InputStream stream;
    public String error = "";
    public MainActivity activity;

    public FileReadTask(MainActivity activity, InputStream stream, int offset, int size) {
        this.activity = activity;
        this.stream = stream;
    }

    @Override
    public void run() {
        String text = null;
        byte[] data = null;
        try {
            // Read to the end: available() and a single read may give only part of the file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // Each read returns up to 8192 bytes, and -1 marks the end of the stream. An empty
            // stream gives an empty array and empty text.
            for (int count = stream.read(chunk); count != -1; count = stream.read(chunk))
                bytes.write(chunk, 0, count);
            data = bytes.toByteArray();
            // The String constructor replaces bytes it cannot decode instead of throwing, so
            // invalid input still reaches the editor. The strict check further down reports it.
            text = new String(data,activity.charset);

            // Autosave is switched off before the editor text is replaced, but only when the
            // document is editable and the undo manager is not ignoring changes.
            if (!this.activity.readOnly && this.activity.undoManager != null && !this.activity.undoManager.ignoreChanges)
                activity.autosaveEnabled = false;
            // The anonymous Runnable needs an effectively final copy of the text to capture.
            String finalText = text;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.editor.setText(finalText);
                }
            });
        } catch (FileNotFoundException e) {
            error = "File not accessible";
        } catch (IOException e) {
            error = "I/O Error";
        } catch (SecurityException e) {
            error = "Security restriction";
        } catch (Exception e) {
            error = "Error";
        } finally {
            try {
                // Closing in finally releases the stream on every path. A failure to close is
                // ignored, so it cannot replace the read's own error.
                stream.close();
            } catch (IOException e) {
            }
        }
        // On failure data stays null, which is why the decode check runs only in the success
        // branch.
        if (!"".equals(error)) {
            activity.autoEdit = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // For example, the error "I/O Error" gives the red title "READ: I/O Error!".
                    Spanned text = Html.fromHtml(new StringBuilder()
                            .append("<font color='red'>READ: ")
                            .append(error)
                            .append("!</font>")
                            .toString());
                    builder.setTitle(text); // Title
                    builder.setMessage("Reading the file is restricted.\nOpen it from here:"); // Message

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
        } else {
            // A new decoder reports malformed or unmappable input by throwing
            // CharacterCodingException, unlike the String constructor, so bad bytes end up in the
            // catch clause.
            CharsetDecoder decoder = activity.charset.newDecoder();
            try {
                decoder.decode(ByteBuffer.wrap(data));
            } catch (CharacterCodingException e) {
                activity.runOnUiThread(new DecodeFailureNotifier(this));
            }
        }
    }
}
