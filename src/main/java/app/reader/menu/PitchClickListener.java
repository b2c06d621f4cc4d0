/*
 * Opens the reader's number slider with arguments 1, 30, 1, 14 and false when the view is clicked.
 */
package app.reader.menu;

import android.view.View;

public class PitchClickListener implements View.OnClickListener {
    public final TextMenu reader;

    public PitchClickListener(TextMenu activity)
    {
        reader = activity;
    }

    @Override
    public void onClick(View view) {
        reader.showNumberSlider(1, 30, 1, 14, false);
    }
}
