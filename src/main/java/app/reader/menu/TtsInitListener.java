/*
 * Configures the text-to-speech engine once it reports success. It builds the sorted locale list
 * on first use, then restores language, voice, speech rate and pitch. Language, voice and pitch
 * come from fixed two-digit fields in settingsBuffer, so the buffer must hold at least 20
 * characters. Language and voice indices are 1-based, and 0 keeps the engine default.
 */
package app.reader.menu;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;


public class TtsInitListener implements TextToSpeech.OnInitListener
{
    public final TextMenu host;

    public TtsInitListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onInit(int status)
    {
        if (status == TextToSpeech.SUCCESS)
        {
            if (host.locales == null)
            {
                // Build the sorted locale list once, with US first:
                Set<Locale> localeSet = host.tts.getAvailableLanguages();
                host.locales = new ArrayList<>(localeSet);
                // Sorted by LocaleNameComparator before US is moved to the front.
                Collections.sort(host.locales, new LocaleNameComparator(host));
                host.locales.remove(Locale.US);
                // Removing and re-inserting moves US to the front, at stored index 1, also for an
                // engine that does not list it.
                host.locales.add(0, Locale.US);
            }

            // Characters 16–17 hold the language; "05" selects locales.get(4).
            host.localeIndex = Integer.parseInt(host.settingsBuffer.substring(16, 18));
            if (host.localeIndex != 0)
            {
                host.tts.setLanguage(host.locales.get(host.localeIndex - 1));
            }

            // loadVoices fills host.voices, which the voice index below reads from.
            host.loadVoices();
            // Characters 18–19 hold the voice, 1-based the same way.
            host.voiceIndex = Integer.parseInt(host.settingsBuffer.substring(18, 20));
            if (host.voiceIndex != 0)
            {
                host.tts.setVoice(host.voices.get(host.voiceIndex - 1));
            }

            // The rate is stored as tenths; a value of 12 gives a rate of 1.2.
            host.tts.setSpeechRate(host.value / 10f);
            // Pitch uses characters 14–15, also in tenths; "10" gives 1.0.
            host.tts.setPitch(Integer.parseInt(host.settingsBuffer.substring(14, 16)) / 10f);
        }
        else
        {
            // On failure nothing is configured, and the failure is only logged.
            Log.e("error", "Initilization Failed!");
        }
    }
}
