/*
 * Switches the menu to the ENGINE state, where the three buttons control pitch, voice and
 * language. It rebuilds the menu views, sets their icons and tag texts, animates the tags and
 * binds a new listener to each button. skipStop is set before anything else.
 */
package app.reader.menu;

import android.view.View;

import sift.text.R;

public class TtsSettingsListener implements View.OnClickListener
{
    public final TextMenu host;

    public TtsSettingsListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.skipStop = true;

        // The menu views must exist before their icons, tags and listeners are set below.
        host.ensureMenuViews();
        host.menuState = TextMenu.ENGINE;

        host.button1.setImageResource(R.drawable.menu_text_review_tts_settings_pitch);
        host.button2.setImageResource(R.drawable.menu_text_review_tts_settings_voice);
        host.button3.setImageResource(R.drawable.menu_text_review_tts_settings_language);

        // Pitch is read from characters 14–15 into value, so "08" is shown as "Pitch: 0.8".
        host.value = Integer.parseInt(host.settingsBuffer.substring(14, 16));
        host.tagView1.setText(new StringBuilder("Pitch: ").append(host.value / 10f).toString());
        host.tagView2.setText("Voices");
        // localeIndex 0 means no language was chosen; any other value is a 1-based index into
        // locales.
        if (host.localeIndex == 0)
        {
            host.tagView3.setText("Language: default");
        }
        else
        {
            // The name is given in the locale's own language, e.g. Locale.US gives "English
            // (United States)".
            host.tagView3.setText(host.locales.get(host.localeIndex - 1).getDisplayName(host.locales.get(host.localeIndex - 1)));
        }

        host.tagView1.startAnimation(host.tagAnimation);
        host.tagView2.startAnimation(host.tagAnimation);
        host.tagView3.startAnimation(host.tagAnimation);

        // New listener instances replace the previous ones on each click.
        host.button1.setOnClickListener(new PitchClickListener(host));
        host.button2.setOnClickListener(new VoicePickerClickListener(host));
        host.button3.setOnClickListener(new LanguagePickerClickListener(host));
    }
}
