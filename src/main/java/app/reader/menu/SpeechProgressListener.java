/*
 * Drives the reader's highlighting and chunk-by-chunk reading from text-to-speech progress
 * callbacks, which arrive off the UI thread, so span edits are posted with runOnUiThread. The
 * reader's offsets are shared state. onStart underlines the chunk from readStart to readingEnd,
 * and onRangeStart colours the word being spoken. onDone moves readStart to readingEnd, clears
 * both highlights and asks for the next chunk until readStart reaches readEnd. At that point
 * readEnd is reset to 0, speech is stopped and the play button is restored.
 */
package app.reader.menu;

import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import sift.text.R;

public class SpeechProgressListener extends UtteranceProgressListener
{
    public final TextMenu reader;

    public SpeechProgressListener(TextMenu activity)
    {
        reader = activity;
    }
    @Override
    public void onError(String utteranceId)
    {
        Log.i("TextToSpeech", "On Error");
        // The failed chunk is passed over as if spoken, so reading goes on or ends.
        onDone(utteranceId);
    }

    @Override
    public void onStart(String utteranceId)
    {
        // speaking is set as soon as an utterance starts; the language and voice pickers check it
        // to decide whether to restart speech.
        reader.speaking = true;

        reader.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Any old underline is removed so only the current chunk is underlined.
                Editable spannable = reader.editor.getEditableText();
                UnderlineSpan[] style = spannable.getSpans(0, spannable.length(), UnderlineSpan.class);
                for (UnderlineSpan span : style)
                {
                    spannable.removeSpan(span);
                }
                spannable.setSpan(new UnderlineSpan(), reader.readStart, reader.readingEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
        // chunkStart is the chunk's start offset in the editor. onRangeStart adds it to the
        // utterance-relative offsets, e.g. a chunk at 120 with a word at 4..9 colours 124..129.
        reader.chunkStart = reader.readStart;
    }

    @Override
    public void onRangeStart(String utteranceId, int start, int end, int frame)
    {
        // hasText is tested again inside the posted runnable, since it can change before the UI
        // thread runs it.
        if (reader.hasText)
        {
            reader.readStart = reader.chunkStart + start;
            reader.wordEnd = reader.chunkStart + end;

            reader.activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (reader.hasText)
                    {
                        // Scrolling to the word's end keeps the word being spoken on screen.
                        reader.editor.bringPointIntoView(reader.wordEnd);
                        Editable spannable = reader.editor.getEditableText();
                        // Only one word is coloured at a time: every existing ForegroundColorSpan
                        // is removed first.
                        ForegroundColorSpan[] style = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
                        for (ForegroundColorSpan span : style)
                        {
                            spannable.removeSpan(span);
                        }
                        ForegroundColorSpan fcs1 = new ForegroundColorSpan(0xFF00B0FF);
                        spannable.setSpan(fcs1, reader.readStart, reader.wordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            });
        }
    }

    @Override
    public void onDone(String utteranceId)
    {
        if (reader.hasText)
        {
            // The chunk just finished ends at readingEnd, so the next one starts there.
            reader.readStart = reader.readingEnd;
            reader.activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Editable spannable = reader.editor.getEditableText();
                    UnderlineSpan[] style = spannable.getSpans(0, spannable.length(), UnderlineSpan.class);
                    for (UnderlineSpan span : style)
                    {
                        spannable.removeSpan(span);
                    }
                    ForegroundColorSpan[] style2 = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
                    for (ForegroundColorSpan span : style2)
                    {
                        spannable.removeSpan(span);
                    }
                }
            });

            // speakText is only called while text remains between readStart and readEnd.
            if (reader.readStart != reader.readEnd)
            {
                reader.speakText();
            }
        }

        // This check also runs when hasText is false; the play button is only restored if the menu
        // is still showing the TTS reader.
        if (reader.readStart == reader.readEnd)
        {
            reader.readEnd = 0;
            reader.activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (reader.menuState == TextMenu.TTS_READER)
                    {
                        reader.button1.setImageResource(R.drawable.menu_text_review_tts_play);
                        reader.button1.setOnClickListener(reader.speakPlayListener);
                    }
                }
            });
            reader.speaking = false;
            reader.tts.stop();
        }
    }
}
