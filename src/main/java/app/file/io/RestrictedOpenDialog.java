/*
 * A UI-thread runnable that shows a cancelable dialog for a FileLoader whose open failed. The red
 * title repeats the loader's error, so "Security restriction" becomes "OPEN: Security
 * restriction!". The Open button asks the activity to open a document, which gives the user a way
 * past the restricted path.
 */
package app.file.io;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;

public class RestrictedOpenDialog implements Runnable {
    public final FileLoader owner;

    public RestrictedOpenDialog(FileLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The builder uses the loader's activity as its context, so the dialog belongs to that
        // activity's window.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        Spanned text = Html.fromHtml(new StringBuilder()
                                                .append("<font color='red'>OPEN: ")
                                                .append(owner.error)
                                                .append("!</font>")
                                                .toString());
        builder.setTitle(text); // Title
        builder.setMessage("Access to the file is restricted.\nOpen it from here:"); // Message

        // Open Button
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                owner.activity.openDocument();
            }
        };
        builder.setPositiveButton("Open", onClickListener);
        // Being cancelable lets the back button close the dialog without opening anything.
        builder.setCancelable(true);

        builder.create().show();
    }
}
