package app.reader.menu;

import android.view.View;

public class ToggleFilterListener implements View.OnClickListener
{
    public final TextMenu host;

    public ToggleFilterListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.resumeSpeech();
    }
}
