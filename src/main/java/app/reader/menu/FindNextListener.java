package app.reader.menu;

import android.view.View;

public class FindNextListener implements View.OnClickListener
{
    public final TextMenu host;

    public FindNextListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        // Differs from FindClickListener only in the second flag.
        host.frHelper.find(true, true, false);
    }
}
