/*
 * Records the caller's settings and turns speech into posted listener events, which tests step
 * through by running the main looper.
 */
package host;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's speech engine: a Robolectric shadow of TextToSpeech, named in
 * robolectric.properties so that every run uses it. It starts at once, offers a few locales with a
 * voice or two each, and speaks without sound: for each utterance it reports onStart, onRangeStart
 * for every word, then onDone, each as its own message on the main looper.
 */
@Implements(TextToSpeech.class)
public class SpeechEngineShadow {

	static final Locale[] LOCALES = {Locale.US, Locale.UK, Locale.GERMANY, Locale.FRANCE, new Locale("es", "ES")};
	static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");

	public final Handler handler = new Handler(Looper.getMainLooper());
	public final List<Runnable> pending = new ArrayList<>();
	public final Set<Voice> voices = new HashSet<>();
	public UtteranceProgressListener listener;
	public Locale language = Locale.US;
	public Voice voice;
	public float rate = 1f, pitch = 1f;
	public boolean shutdown;

	/**
	 * The engine argument is ignored, and the voices are this fixed list rather than those
	 * installed on a device.
	 */
	@Implementation
	protected void __constructor__(Context context, final TextToSpeech.OnInitListener initListener, String engine) {
		for (Locale locale : LOCALES) {
			String tag = locale.toLanguageTag().toLowerCase();
			voices.add(new Voice(tag + "-x-one", locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Collections.<String>emptySet()));
			if (locale.getLanguage().equals("en"))
				voices.add(new Voice(tag + "-x-two", locale, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Collections.<String>emptySet()));
		}
		// An engine binds first and reports later, so the caller has its object before onInit.
		handler.post(new Runnable() {
			public void run() {
				initListener.onInit(TextToSpeech.SUCCESS);
			}
		});
	}

	@Implementation
	protected int setOnUtteranceProgressListener(UtteranceProgressListener listener) {
		this.listener = listener;
		return TextToSpeech.SUCCESS;
	}

	@Implementation
	protected Set<Locale> getAvailableLanguages() {
		Set<Locale> locales = new HashSet<>();
		Collections.addAll(locales, LOCALES);
		return locales;
	}

	@Implementation
	protected Set<Voice> getVoices() {
		return new HashSet<>(voices);
	}

	@Implementation
	protected int setLanguage(Locale locale) {
		// Only an exact entry of LOCALES is accepted, and every accepted locale gives
		// LANG_COUNTRY_AVAILABLE.
		if (!getAvailableLanguages().contains(locale))
			return TextToSpeech.LANG_NOT_SUPPORTED;
		language = locale;
		voice = null;
		return TextToSpeech.LANG_COUNTRY_AVAILABLE;
	}

	@Implementation
	protected int setVoice(Voice voice) {
		if (!voices.contains(voice))
			return TextToSpeech.ERROR;
		this.voice = voice;
		language = voice.getLocale();
		return TextToSpeech.SUCCESS;
	}

	@Implementation
	protected Voice getVoice() {
		return voice;
	}

	@Implementation
	protected int setSpeechRate(float rate) {
		this.rate = rate;
		return TextToSpeech.SUCCESS;
	}

	@Implementation
	protected int setPitch(float pitch) {
		this.pitch = pitch;
		return TextToSpeech.SUCCESS;
	}

	@Implementation
	protected int speak(CharSequence text, int queueMode, Bundle params, final String utteranceId) {
		if (shutdown)
			return TextToSpeech.ERROR;
		if (queueMode == TextToSpeech.QUEUE_FLUSH)
			stop();
		report(new Runnable() {
			public void run() {
				listener.onStart(utteranceId);
			}
		});
		Matcher word = WORD.matcher(text);
		while (word.find()) {
			final int start = word.start(), end = word.end();
			report(new Runnable() {
				public void run() {
					// The frame argument is always 0 here, and rate and pitch affect neither the
					// timing nor the order of these events.
					listener.onRangeStart(utteranceId, start, end, 0);
				}
			});
		}
		report(new Runnable() {
			public void run() {
				listener.onDone(utteranceId);
			}
		});
		return TextToSpeech.SUCCESS;
	}

	void report(final Runnable event) {
		Runnable step = new Runnable() {
			public void run() {
				pending.remove(this);
				if (listener != null)
					event.run();
			}
		};
		pending.add(step);
		handler.post(step);
	}

	@Implementation
	protected int stop() {
		for (Runnable step : pending)
			handler.removeCallbacks(step);
		pending.clear();
		return TextToSpeech.SUCCESS;
	}

	@Implementation
	protected void shutdown() {
		stop();
		shutdown = true;
	}
}
