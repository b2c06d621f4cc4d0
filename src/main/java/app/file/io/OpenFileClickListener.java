/*
 * A click listener that asks the activity to open a document each time its view is clicked.
 */
package app.file.io;

import android.view.View;

import sift.text.MainActivity;

public class OpenFileClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenFileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDocument();
    }
}
