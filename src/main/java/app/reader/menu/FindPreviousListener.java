/*
 * Runs a search on click with frHelper.find(true, true, false), which is FindClickListener's call
 * with the second flag set.
 */
package app.reader.menu;

import android.view.View;

public class FindPreviousListener implements View.OnClickListener
{
    public final TextMenu host;

    public FindPreviousListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.frHelper.find(true, true, false);
    }
}
