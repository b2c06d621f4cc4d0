/*
 * Switches the color panel to picker mode: button3 is highlighted and button1 and button2 are not,
 * the second and third buttons get their default RGB and HSL icons back, and the reader's
 * showColorPicker does the rest.
 */
package app.reader.menu;

import android.view.View;

import sift.text.R;

public class HslModeClickListener implements View.OnClickListener
{
    public final TextMenu reader;

    public HslModeClickListener(TextMenu activity)
    {
        reader = activity;
    }

    @Override
    public void onClick(View view)
    {
        reader.tintButton(reader.button1, false);
        reader.tintButton(reader.button2, false);
        reader.tintButton(reader.button3, true);
        reader.button2.setImageTintList(null);
        reader.button3.setImageTintList(null);
        reader.button2.setImageResource(R.drawable.menu_color_rgb);
        reader.button3.setImageResource(R.drawable.menu_color_hsl);

        reader.showColorPicker();
    }
}
