/*
 * Opens a dialog listing the voices loaded by reader.loadVoices() as radio buttons with ids from
 * 1, checks the one the engine currently uses, and applies a new choice. When no voices are
 * loaded, the dialog shows a message instead of the list. A choice sets the voice on the engine,
 * restarts speech in progress and saves voiceIndex. The dialog then closes 500 ms later.
 */
package app.reader.menu;

import android.content.Context;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import sift.text.R;

public class VoicePickerClickListener implements View.OnClickListener
{
    public final TextMenu reader;

    public VoicePickerClickListener(TextMenu activity)
    {
        reader = activity;
    }

    public void onClick(View view)
    {
        reader.loadVoices();
        LayoutInflater layoutInflater = (LayoutInflater) reader.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView scrollView = (ScrollView) layoutInflater.inflate(R.layout.radiogroup, null, false);
        RadioGroup radioGroup = scrollView.findViewById(R.id.radiogroup);
        int index = 0;
        for (Voice voice: reader.voices)
        {
            RadioButton radioButton = new RadioButton(reader.activity);
            radioButton.setText(voice.getName());
            radioButton.setId(++index);
            radioGroup.addView(radioButton);
        }
        // indexOf returns -1 for a voice not in the list, giving id 0, which matches no button.
        radioGroup.check(reader.voices.indexOf(reader.tts.getVoice()) + 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(reader.activity);
        builder.setTitle("Reader's voice:");
        builder.setCancelable(true);

        if (reader.voices.size() == 0)
        {
            builder.setMessage("Defalut Language & Voice is set.");
        }
        else
        {
            builder.setView(scrollView);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The listener is attached after the initial check, so preselecting the current voice does
        // not save it or restart speech.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                reader.voiceIndex = i;
                // Radio ids are 1-based, so id i selects voices.get(i - 1), and voiceIndex keeps
                // the id.
                Voice voice = reader.voices.get(i - 1);
                reader.tts.setVoice(voice);
                if (reader.speaking)
                {
                    reader.stopSpeech();
                    reader.resumeSpeech();
                }

                reader.savePrefValue(18, 2, reader.voiceIndex);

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
