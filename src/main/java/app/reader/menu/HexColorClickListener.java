/*
 * Switches the reader's color panel to hex entry. Button1 is highlighted and the other two mode
 * buttons get their default icons back. Unless panelMode is already 3, the sliders are removed,
 * the tag views fade in, and a text field preloaded with currentColor as hex is placed at the
 * bottom right of menuLayout. Further typing in that field is handled by a HexTextWatcher bound to
 * it.
 */
package app.reader.menu;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.textfield.TextInputEditText;

import sift.text.R;

public class HexColorClickListener implements View.OnClickListener
{
    public final TextMenu reader;

    public HexColorClickListener(TextMenu activity)
    {
        reader = activity;
    }

    @Override
    public void onClick(View view)
    {
        reader.tintButton(reader.button1, true);
        reader.tintButton(reader.button2, false);
        reader.tintButton(reader.button3, false);
        reader.button2.setImageTintList(null);
        reader.button3.setImageTintList(null);
        reader.button2.setImageResource(R.drawable.menu_color_rgb);
        reader.button3.setImageResource(R.drawable.menu_color_hsl);

        if (reader.panelMode != 3)
        {
            // Any positive mode other than 3 has sliders on screen, so they are removed before the
            // hex field is added.
            if (reader.panelMode > 0) reader.removeColorSliders();
            reader.panelMode = 3;
            reader.tagView2.setAlpha(1f);
            reader.tagView2.startAnimation(reader.tagAnimation);
            reader.tagView3.setAlpha(1f);
            reader.tagView3.startAnimation(reader.tagAnimation);

            reader.hexInputLayout = (com.google.android.material.textfield.TextInputLayout) reader.inflater.inflate(R.layout.textinput, reader.menuLayout, false);
            reader.hexInputLayout.setHint("HEX code");
            TextInputEditText edit = reader.hexInputLayout.findViewById(R.id.input);

            edit.setPadding(edit.getPaddingLeft(), (int) (reader.density * 6f), edit.getPaddingRight(), (int) (reader.density * 6f));
            // Hex text is the ARGB value as eight digits, e.g. 0x0500B0FF gives "0500b0ff".
            edit.setText(String.format("%08x", reader.currentColor));

            // Inflating with menuLayout as root gave the field layout params from that parent,
            // which this cast takes to be RelativeLayout params.
            reader.tempParams = (android.widget.RelativeLayout.LayoutParams) reader.hexInputLayout.getLayoutParams();
            reader.tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            reader.tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            reader.translationOffsetX = -10 * reader.density;
            reader.translationOffset = 0 * reader.density;
            reader.hexInputLayout.setTranslationX(reader.translationOffsetX);
            reader.hexInputLayout.setTranslationY(reader.translationOffset);
            reader.menuLayout.addView(reader.hexInputLayout, reader.tempParams);

            int modifiedColor2 = reader.activity.backgroundColor;
            // The box background is the activity background with its alpha scaled to 75%, e.g.
            // alpha 255 gives (int) 191.25 = 191.
            int finalAlpha = (int) (0.75 * (float) Color.alpha(modifiedColor2));
            int backGround = ColorUtils.setAlphaComponent(modifiedColor2, finalAlpha);

            reader.hexInputLayout.setBoxBackgroundColor(backGround);
            edit.addTextChangedListener(new HexTextWatcher(reader, edit));
        }
    }
}
