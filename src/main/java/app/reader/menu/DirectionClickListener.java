/*
 * Opens a number slider for the shadow angle. It lights button3 alone, copies shadowAngle into
 * value as the slider's starting value, and replaces any slider already shown.
 */
package app.reader.menu;

import android.view.View;

public class DirectionClickListener implements View.OnClickListener
{
    public final TextMenu host;

    public DirectionClickListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.tintButton(host.button1, false);
        host.tintButton(host.button2, false);
        host.tintButton(host.button3, true);

        host.value = host.shadowAngle;

        // A slider left open by another button is removed first, so only one is shown.
        if (host.sliderLayout != null)
        {
            host.removeNumberSlider();
        }

        host.showNumberSlider(0, 359, 0, 21, true);
    }
}
