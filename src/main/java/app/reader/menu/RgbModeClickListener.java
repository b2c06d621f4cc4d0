/*
 * Switches the color panel to four RGBA sliders built from the reader's current color. Button2 is
 * highlighted, and the panel is only rebuilt when panelMode is not already 2. Before rebuilding,
 * the sliders from mode 1 are removed, or the hex field and tags from mode 3. Each channel
 * slider's track is a gradient showing that channel from 0 to 255, with the other channels held at
 * their current values. Each channel listener is also handed the other bars.
 */
package app.reader.menu;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;

import sift.text.R;

public class RgbModeClickListener implements View.OnClickListener
{
    public final TextMenu reader;

    public RgbModeClickListener(TextMenu activity)
    {
        this.reader = activity;
    }

    @Override
    public void onClick(View view)
    {
        reader.tintButton(reader.button1, false);
        reader.tintButton(reader.button2, true);
        reader.tintButton(reader.button3, false);
        reader.button2.setImageTintList(null);
        reader.button3.setImageTintList(null);
        reader.button2.setImageResource(R.drawable.menu_color_rgb);
        reader.button3.setImageResource(R.drawable.menu_color_hsl);
        if (reader.panelMode != 2)
        {
            if (reader.panelMode == 1)
            {
                reader.removeColorSliders();
            }
            else if (reader.panelMode == 3)
            {
                reader.hideTagViews();
                reader.menuLayout.removeView(reader.hexInputLayout);
            }

            reader.panelMode = 2;

            // Components come from the packed ARGB int, e.g. 0x80FF0000 gives red 255, green 0,
            // blue 0 and alpha 128.
            reader.redValue = Color.red(reader.currentColor);
            reader.greenValue = Color.green(reader.currentColor);
            reader.blueValue = Color.blue(reader.currentColor);
            reader.alpha = Color.alpha(reader.currentColor);
            SeekBar[] seekBars = new SeekBar[4];
            String[] labels = {"Red: ", "Green: ", "Blue: ", "Alpha: "};
            // These row offsets, passed to createColorSlider, step down by 42 from red at 140 to
            // alpha at 14.
            float[] offsets = {140, 98, 56, 14};
            int[] maxValues = {255, 255, 255, 255};
            int[] currentValues = {reader.redValue, reader.greenValue, reader.blueValue, reader.alpha};
            for (int i = 0; i < 4; i++)
            {
                seekBars[i] = reader.createColorSlider(offsets[i], labels[i], maxValues[i], currentValues[i]);
                // createColorSlider leaves the row it built in reader.colorRow, so it is copied
                // into colorRows right after each call.
                reader.colorRows[i] = reader.colorRow;
            }

            SeekBar seekBar1 = seekBars[0];
            SeekBar seekBar2 = seekBars[1];
            SeekBar seekBar3 = seekBars[2];
            SeekBar alphaBar = seekBars[3];

            // Red's track runs from red 0 to red 255 at the current green and blue, e.g. green 128
            // and blue 0 give (0,128,0) to (255,128,0); the thumb takes the opaque current color.
            int[] colors = {Color.rgb(0, reader.greenValue, reader.blueValue), Color.rgb(255, reader.greenValue, reader.blueValue)};
            int color =  Color.rgb(reader.redValue, reader.greenValue, reader.blueValue);
            ((GradientDrawable) seekBar1.getProgressDrawable()).setColors(colors);
            reader.tintSeekThumb(seekBar1, color);

            colors = new int[]{Color.rgb(reader.redValue, 0, reader.blueValue), Color.rgb(reader.redValue, 255, reader.blueValue)};
            color =  Color.rgb(reader.redValue, reader.greenValue, reader.blueValue);
            ((GradientDrawable) seekBar2.getProgressDrawable()).setColors(colors);
            reader.tintSeekThumb(seekBar2, color);

            colors = new int[]{Color.rgb(reader.redValue, reader.greenValue, 0), Color.rgb(reader.redValue, reader.greenValue, 255)};
            color =  Color.rgb(reader.redValue, reader.greenValue, reader.blueValue);
            ((GradientDrawable) seekBar3.getProgressDrawable()).setColors(colors);
            reader.tintSeekThumb(seekBar3, color);

            // The alpha track fades the current color from fully transparent to opaque.
            colors = new int[]{Color.argb(0, reader.redValue, reader.greenValue, reader.blueValue), Color.argb(255, reader.redValue, reader.greenValue, reader.blueValue)};
            color =  Color.rgb(reader.redValue, reader.greenValue, reader.blueValue);
            ((GradientDrawable) alphaBar.getProgressDrawable()).setColors(colors);
            reader.tintSeekThumb(alphaBar, color);
            // Each channel listener receives its own bar first, then the remaining three; the
            // alpha listener gets only the reader.
            seekBar1.setOnSeekBarChangeListener(new RedSliderListener(reader, seekBar1, seekBar2, seekBar3, alphaBar));
            seekBar2.setOnSeekBarChangeListener(new GreenSliderListener(reader, seekBar2, seekBar1, seekBar3, alphaBar));
            seekBar3.setOnSeekBarChangeListener(new BlueSliderListener(reader, seekBar3, seekBar1, seekBar2, alphaBar));
            alphaBar.setOnSeekBarChangeListener(new AlphaSliderListener(reader));
        }
    }
}
