package app.reader.menu;

import android.view.View;

public class ToggleOptionsListener implements View.OnClickListener
{
    public final TextMenu host;

    public ToggleOptionsListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        // Only stops speech; no view is changed here.
        host.stopSpeech();
    }
}
