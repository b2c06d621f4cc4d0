package app.reader.menu;

import android.view.View;

public class SpeedClickListener implements View.OnClickListener
{
    public final TextMenu host;

    public SpeedClickListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        // value is not reloaded here before the slider opens, unlike DirectionClickListener.
        host.showNumberSlider(1, 20, 1, 12, false);
    }
}
