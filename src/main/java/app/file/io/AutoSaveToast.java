/*
 * A runnable posted to the UI thread that shows a long toast naming the file an auto-save has just
 * created, with colored text centered in the toast.
 */
package app.file.io;

import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import sift.text.MainActivity;

public class AutoSaveToast implements Runnable {
    public final AutoSaver saver;
    public final int fileIndex;

    public AutoSaveToast(AutoSaver saver, int index) {
        this.saver = saver;
        fileIndex = index;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(MainActivity.appContext, "", Toast.LENGTH_LONG);
        // The index is the one AutoSaver picked for the new file. For example, index 3 shows
        // "Documents/text3", without the ".txt" extension.
        Spanned text = Html.fromHtml("<font color='green'>Auto-saved to:</font> <br /> <font color='red'>Documents/text" + String.valueOf(fileIndex) + "</font>");
        toast.setText(text);
        ((TextView) toast.getView().findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        toast.show();
    }
}
