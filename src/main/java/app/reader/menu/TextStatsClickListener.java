package app.reader.menu;

import android.view.View;

/**
 * Shows text statistics by constructing a TextStatsDialog for the host activity, which is not kept
 * here.
 */
public class TextStatsClickListener implements View.OnClickListener
{
    public final TextMenu host;

    public TextStatsClickListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        new TextStatsDialog(host.activity);
    }
}
