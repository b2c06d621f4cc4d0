/*
 * Opens a dialog with one radio button per locale in reader.locales, each labelled in its own
 * language, and applies the user's choice to text-to-speech. Radio ids run from 1, so id i maps to
 * locales.get(i - 1), and a localeIndex of 0 leaves nothing checked. A new choice sets the engine
 * language, restarts speech in progress, shows the locale name on tagView3, saves the index and
 * resets the saved voice choice to 0. The dialog then closes half a second later.
 */
package app.reader.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import sift.text.R;

public class LanguagePickerClickListener implements View.OnClickListener
{
    public final TextMenu reader;

    public LanguagePickerClickListener(TextMenu activity)
    {
        reader = activity;
    }

    public void onClick(View view)
    {
        LayoutInflater layoutInflater = (LayoutInflater) reader.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView scrollView = (ScrollView) layoutInflater.inflate(R.layout.radiogroup, null, false);
        RadioGroup radioGroup = scrollView.findViewById(R.id.radiogroup);
        int index = 0;
        for (Locale locale: reader.locales)
        {
            RadioButton radioButton = new RadioButton(reader.activity);
            radioButton.setText(locale.getDisplayName(locale));
            radioButton.setId(++index);
            radioGroup.addView(radioButton);
        }

        if (reader.localeIndex != 0)
        {
            radioGroup.check(reader.localeIndex);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(reader.activity);
        builder.setTitle("Reader's native language:");
        builder.setView(scrollView);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        reader.density = reader.context.getResources().getDisplayMetrics().density;

        // 300 dp in pixels, so density 2.75 gives 825.
        dialog.getWindow().getDecorView().setBottom((int) (reader.density * 300));
        dialog.show();

        // The listener is attached after the initial check() call, so preselecting the stored
        // locale does not re-save it or restart speech.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                reader.localeIndex = i;
                Locale locale = reader.locales.get(i - 1);
                reader.tts.setLanguage(locale);
                if (reader.speaking)
                {
                    reader.stopSpeech();
                    reader.resumeSpeech();
                }
                reader.tagView3.setAnimation(null);
                reader.tagView3.setVisibility(View.VISIBLE);
                reader.tagView3.setText(locale.getDisplayName(locale));
                reader.savePrefValue(16, 2, reader.localeIndex);
                // The voice index is reset to 0 here and in saved prefs; voice radio ids start at
                // 1, so 0 matches none of them.
                reader.voiceIndex = 0;
                reader.savePrefValue(18, 2, 0);
                // The no-argument Handler posts to this thread's looper, which is the UI thread
                // here, so the dismissal runs there after 500 ms and the new check stays visible
                // meanwhile.
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 500);
            }
        });
    }
}
