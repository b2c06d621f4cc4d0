/*
 * Runs a search on click with frHelper.find(true, false, false); FindPreviousListener differs only
 * in its second argument.
 */
package app.reader.menu;

import android.view.View;

public class FindClickListener implements View.OnClickListener
{
    public final TextMenu host;

    public FindClickListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.frHelper.find(true, false, false);
    }
}
