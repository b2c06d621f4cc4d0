/*
 * Stops speech on click by calling the host's stopSpeech.
 */
package app.reader.menu;

import android.view.View;

public class SpeakPauseListener implements View.OnClickListener
{
    public final TextMenu host;

    public SpeakPauseListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.stopSpeech();
    }
}
