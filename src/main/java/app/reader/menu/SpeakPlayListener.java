/*
 * Forwards each click to the host TextMenu's resumeSpeech; SpeakPauseListener pairs with it
 * through stopSpeech.
 */
package app.reader.menu;

import android.view.View;

public class SpeakPlayListener implements View.OnClickListener
{
    public final TextMenu host;

    public SpeakPlayListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.resumeSpeech();
    }
}
