/*
 * Runs a layered floating menu for the editor activity, reusing three or four button and tag slots
 * for every submenu and rewiring their icons, labels and click listeners each time one opens.
 * Settings live in one fixed-offset string, settingsBuffer, which is read with substring calls,
 * edited in place and written back to preferences. Every open method calls ensureMenuViews first,
 * which binds the views on the first call and otherwise tears down the open menu through
 * closeMenu. menuState records the current menu, and closeMenu, getPrefOffset and applyTextColor
 * branch on it. Panels are built on demand: a numeric slider, HSL colour sliders, the find/replace
 * row, and the text-to-speech reader that speaks the editor text one sentence-like chunk at a
 * time.
 */
package app.reader.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

import sift.text.MainActivity;
import sift.text.R;

/**
 * Holds the shared menu state and view references; the static open methods take the instance as a
 * parameter, so they behave like the instance methods.
 */
public class TextMenu
{
	public MainActivity activity;
	/**
	 * Taken from the activity's static field when the instance is built, so that field must
	 * already be set before a TextMenu is constructed.
	 */
	public Context context = MainActivity.appContext;
	/**
	 * Current menu code. The codes follow the menu path, with each submenu extending its parent's
	 * code by one digit: 1 page, 11 page settings, 111 page colour, 12 text settings, 121
	 * paragraph, 13 font, 132 font effects. NONE means no menu is open.
	 */
	public int menuState = NONE;
	public static final int NONE = 0;
	private static final int FIND_REPLACE = 2;
	public static final int RESTORE_SESSION = 3;
	public static final int FONT = 13;
	public static final int TTS_READER = 123;
	public static final int ENGINE = 1233;
	public static final int FONT_EFFECTS = 132;
	private static final int COLOR_MENU = 1111;
	public static final int TEXT_COLOR = 1322;
	public static final int PARAGRAPH = 121;
	public boolean spellCheck = true;
	/**
	 * Paragraph alignment index read by openParagraphMenu: 0 auto, 1 right, 2 center, 3 left; any
	 * other value leaves button1 and its tag unchanged.
	 */
	public int alignment = 0;
	public PrefsHelper prefsStore = new PrefsHelper();
	/**
	 * Fixed-width settings record. Positions used here: 0 theme, 1 fullscreen, 5 text size, 7 to
	 * 10 line spacing, 10 to 12 margins, 12 to 14 speech rate, 14 pitch, 20 shadow flag, 21 to 24
	 * angle, 24 to 26 distance, 26 to 28 blur, then eight-digit hex colours from 28. Filled once
	 * in ensureMenuViews.
	 */
	public StringBuilder settingsBuffer = new StringBuilder();
	/**
	 * value is the scratch number shared by the slider, its text field and applyPrefChange;
	 * whichever menu opened last decides what it means.
	 */
	public int value, localeIndex, voiceIndex;
	/**
	 * skipStop, when set, makes the next closeMenu leave the speech engine running; openTtsMenu
	 * clears it.
	 */
	public boolean speaking, shadowEnabled, hasText, skipStop;
	public File outputFile;
	public Uri documentUri;
	public EditText editor;

	public RelativeLayout menuLayout;
	public ImageButton menuButton;
	public ImageButton menuBackButton;
	public LinearLayout quickMenuLayout;
	public LinearLayout itemLayout1;
	public LinearLayout itemLayout2;
	public LinearLayout itemLayout3;
	public LinearLayout itemLayout4;
	public FloatingActionButton button1;
	public FloatingActionButton button2;
	public FloatingActionButton button3;
	public FloatingActionButton button4;
	public TextView tagView1;
	public TextView tagView2;
	public TextView tagView3;
	public TextView tagView4;
	public LayoutInflater inflater;
	public Animation tagAnimation;

	public Animation menuInAnimation;
	public Animation menuDimAnimation;
	public FloatingActionButton actionButton;
	public FloatingActionButton findButton;
	public FloatingActionButton undoButton;
	public FloatingActionButton redoButton;
	public LinearLayout sliderLayout;
	public SeekBar slider;
	public TextInputLayout numberInputLayout;
	public TextInputEditText numberInput;
	public FindReplaceHelper frHelper;
	public TextInputLayout findInputLayout, replaceInputLayout;
	public TextInputEditText findInput, replaceInput;
	public FloatingActionButton plusButton;
	public FloatingActionButton minusButton;
	public FloatingActionButton findNextButton;
	public FloatingActionButton replaceButton;
	public FloatingActionButton replaceAllButton;
	public FloatingActionButton filterButton;
	public FloatingActionButton prevButton;
	public RelativeLayout.LayoutParams tempParams;
	/**
	 * density is refreshed before each use, because layout offsets are written in dp and
	 * multiplied by it.
	 */
	public float density, translationOffsetX, translationOffset;
	/**
	 * Voices for the chosen locale only, filled by loadVoices and sorted by name.
	 */
	public ArrayList<Voice> voices;
	public ArrayList<Locale> locales;
	public TextToSpeech tts;
	public UtteranceProgressListener utteranceListener;
	public CheckBox caseCheckBox;
	public CheckBox wordCheckBox;
	public TextInputLayout hexInputLayout;
	/**
	 * panelMode records what fills the panel: 0 the tag labels, 1 the colour sliders, 3 the hex
	 * input. showColorPicker also handles 2.
	 */
	public int panelMode, readStart, readEnd, readingEnd, chunkStart, wordEnd;
	/**
	 * createColorSlider overwrites colorRow with each row it builds, so callers must copy it into
	 * colorRows right after each call.
	 */
	public RelativeLayout colorRow;
	/**
	 * Rows for hue, saturation, lightness and alpha, in that order; the listeners find each row's
	 * number field by this index.
	 */
	public RelativeLayout[] colorRows = new RelativeLayout[4];
	/**
	 * hue is 0 to 359, saturation and lightness 0 to 100, alpha 0 to 255, matching the slider
	 * maximums set in showColorPicker.
	 */
	public int currentColor, redValue, greenValue, blueValue, hue, saturation, lightness, alpha;
	/**
	 * Read from the settings only when the shadow flag is on, then updated by applyPrefChange as
	 * the sliders move.
	 */
	public int shadowAngle, shadowDistance, shadowBlur;

	/**
	 * Shows the text settings level (code 12), wiring paragraph, review and reader actions to the
	 * first three buttons.
	 */
	public static void openTextSettingsMenu(final TextMenu menuHelper)
	{
		menuHelper.ensureMenuViews();
		menuHelper.menuState = 12;
		menuHelper.button1.setImageResource(R.drawable.menu_text_paragraph);
		menuHelper.button2.setImageResource(R.drawable.menu_text_review);
		menuHelper.button3.setImageResource(R.drawable.menu_text_review_tts);
		menuHelper.tagView1.setText("Paragraphs");
		menuHelper.tagView2.setText("Text Review");
		menuHelper.tagView3.setText("Text Reader");
		menuHelper.tagView1.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView2.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView3.startAnimation(menuHelper.tagAnimation);
		menuHelper.button1.setOnClickListener(new ParagraphClickListener(menuHelper));
		menuHelper.button2.setOnClickListener(new TextReviewClickListener(menuHelper));
		menuHelper.button3.setOnClickListener(new TextReaderClickListener(menuHelper));
	}

	/**
	 * The first tag shows the document charset. The reference comparison with UTF_8 relies on the
	 * activity holding the shared StandardCharsets constant; any other charset is labelled by its
	 * display name.
	 */
	public static void openFontMenu(final TextMenu menuHelper)
	{
		menuHelper.ensureMenuViews();
		menuHelper.menuState = FONT;
		menuHelper.button1.setImageResource(R.drawable.menu_font_encoding);
		menuHelper.button2.setImageResource(R.drawable.menu_font_effects);
		menuHelper.button3.setImageResource(R.drawable.menu_font_face);
		if (menuHelper.activity.charset == StandardCharsets.UTF_8) {
			menuHelper.tagView1.setText("Unicode UTF-8");
		} else {
			menuHelper.tagView1.setText(new StringBuilder("Charset: ").append(menuHelper.activity.charset.displayName()).toString());
		}
		menuHelper.tagView2.setText("Font effects");
		menuHelper.tagView3.setText("Font face");
		menuHelper.tagView1.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView2.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView3.startAnimation(menuHelper.tagAnimation);
		menuHelper.button1.setOnClickListener(new EncodingClickListener(menuHelper));
		menuHelper.button2.setOnClickListener(new FontEffectsClickListener(menuHelper));
		menuHelper.button3.setOnClickListener(new FontFaceClickListener(menuHelper));
	}

	/**
	 * Labels reflect the current state: alignment from the field, line spacing from the settings,
	 * and line wrapping from the activity flags.
	 */
	public static void openParagraphMenu(final TextMenu menuHelper)
	{
		menuHelper.ensureMenuViews();
		menuHelper.menuState = PARAGRAPH;

		switch(menuHelper.alignment) {
			case 0:
				menuHelper.button1.setImageResource(R.drawable.menu_text_paragraph_align_auto);
				menuHelper.tagView1.setText("Alignment: Auto");
				break;
			case 1:
				menuHelper.button1.setImageResource(R.drawable.menu_text_paragraph_align_right);
				menuHelper.tagView1.setText("Alignment: Right");
				break;
			case 2:
				menuHelper.button1.setImageResource(R.drawable.menu_text_paragraph_align_center);
				menuHelper.tagView1.setText("Alignment: Center");
				break;
			case 3:
				menuHelper.button1.setImageResource(R.drawable.menu_text_paragraph_align_left);
				menuHelper.tagView1.setText("Alignment: Left");
				break;
		}

		menuHelper.button2.setImageResource(R.drawable.menu_text_line_spacing);
		// Line spacing is stored as three digits in hundredths, so "120" becomes value 120 and is
		// shown as 1.2.
		menuHelper.value = Integer.parseInt(menuHelper.settingsBuffer.substring(7, 10));
		menuHelper.tagView2.setText(new StringBuilder("Line spacing: ").append(menuHelper.value / 100f).toString());

		// Files flagged as non-text always show wrapping as Auto with the off icon, whatever
		// wrapLines holds.
		if (menuHelper.activity.nonTextFile) {
			menuHelper.button3.setImageResource(R.drawable.menu_text_line_wrap_off);
			menuHelper.tagView3.setText("Wrap lines: Auto");
		} else {
			if (menuHelper.activity.wrapLines) {
				menuHelper.button3.setImageResource(R.drawable.menu_text_line_wrap);
				menuHelper.tagView3.setText("Wrap lines: ON");
			} else {
				menuHelper.button3.setImageResource(R.drawable.menu_text_line_wrap_off);
				menuHelper.tagView3.setText("Wrap lines: OFF");
			}
		}

		menuHelper.tagView1.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView2.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView3.startAnimation(menuHelper.tagAnimation);
		menuHelper.button1.setOnClickListener(new AlignClickListener(menuHelper));
		menuHelper.button2.setOnClickListener(new LineSpacingClickListener(menuHelper));
		menuHelper.button3.setOnClickListener(new WrapLinesClickListener(menuHelper));
	}

	/**
	 * Opens the reader controls and starts the speech engine on first use. The play and pause
	 * listeners are kept in fields so stopSpeech and resumeSpeech can swap them on button1.
	 */
	public static void openTtsMenu(final TextMenu menuHelper)
	{
		menuHelper.ensureMenuViews();
		menuHelper.menuState = TTS_READER;
		menuHelper.button2.setImageResource(R.drawable.menu_text_review_tts_speed);
		menuHelper.button3.setImageResource(R.drawable.menu_text_review_tts_settings);
		menuHelper.tagView1.setText("Play / Pause");
		// Speech rate is two digits in tenths, so "10" gives value 10 and the label "Speed: 1.0".
		menuHelper.value = Integer.parseInt(menuHelper.settingsBuffer.substring(12, 14));
		menuHelper.tagView2.setText(new StringBuilder("Speed: ").append(menuHelper.value / 10f).toString());
		menuHelper.tagView3.setText("Voice settings");
		menuHelper.tagView1.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView2.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView3.startAnimation(menuHelper.tagAnimation);
		menuHelper.speakPauseListener = new SpeakPauseListener(menuHelper);
		menuHelper.speakPlayListener = new SpeakPlayListener(menuHelper);
		// Button1 shows the action the next press performs; while idle, the main menu button also
		// switches to the close icon.
		if (menuHelper.speaking) {
			menuHelper.button1.setImageResource(R.drawable.menu_text_review_tts_pause);
			menuHelper.button1.setOnClickListener(menuHelper.speakPauseListener);
		} else {
			menuHelper.button1.setImageResource(R.drawable.menu_text_review_tts_play);
			menuHelper.button1.setOnClickListener(menuHelper.speakPlayListener);
			menuHelper.menuButton.setImageResource(R.drawable.menu_text_review_tts_close);
		}
		menuHelper.button2.setOnClickListener(new SpeedClickListener(menuHelper));
		menuHelper.button3.setOnClickListener(new TtsSettingsListener(menuHelper));
		// The quick menu is hidden while reading, and a read-only document is made editable first.
		menuHelper.quickMenuLayout.setVisibility(View.INVISIBLE);
		if (menuHelper.activity.readOnly) {
			menuHelper.activity.enableEditing();
		}
		menuHelper.skipStop = false;
		// The engine is created only when none exists; closeMenu shuts it down and sets tts to
		// null, so reopening after a full close builds a new one along with a new progress
		// listener.
		if (menuHelper.tts == null) {
			menuHelper.tts = new TextToSpeech(menuHelper.activity, new TtsInitListener(menuHelper), "com.google.android.tts");
			menuHelper.utteranceListener = new SpeechProgressListener(menuHelper);
			menuHelper.tts.setOnUtteranceProgressListener(menuHelper.utteranceListener);
		}
	}

	/**
	 * Reads the shadow settings and the current text size before wiring the shadow, colour and
	 * size buttons.
	 */
	public static void openFontEffectsMenu(final TextMenu menuHelper)
	{
		menuHelper.ensureMenuViews();
		menuHelper.menuState = FONT_EFFECTS;
		// Clears any tint left on button2's icon so the colour icon is drawn with its own colours.
		menuHelper.button2.setImageTintList(null);
		menuHelper.button1.setImageResource(R.drawable.menu_font_effects_shadow);
		menuHelper.button2.setImageResource(R.drawable.menu_font_effects_color);
		menuHelper.button3.setImageResource(R.drawable.menu_font_size);
		// Position 20 holds "1" when the shadow is on; angle, distance and blur are parsed only in
		// that case.
		menuHelper.shadowEnabled = "1".equals(menuHelper.settingsBuffer.substring(20, 21));
		if (!menuHelper.shadowEnabled) {
			menuHelper.tintButton(menuHelper.button1, false);
			menuHelper.tagView1.setText("Shadow: OFF");
		} else {
			menuHelper.tagView1.setText("Shadow: ON");
			menuHelper.shadowAngle = Integer.parseInt(menuHelper.settingsBuffer.substring(21, 24));
			menuHelper.shadowDistance = Integer.parseInt(menuHelper.settingsBuffer.substring(24, 26));
			menuHelper.shadowBlur = Integer.parseInt(menuHelper.settingsBuffer.substring(26, 28));
		}
		menuHelper.tagView2.setText("Color");
		menuHelper.density = menuHelper.context.getResources().getDisplayMetrics().density;
		// Converts the editor's pixel size back to dp for display; for example 36 px at density 2
		// gives 18.
		menuHelper.value = Math.round(menuHelper.editor.getTextSize() / menuHelper.density);
		menuHelper.tagView3.setText(new StringBuilder("Size: ").append(menuHelper.value).toString());
		menuHelper.tagView1.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView2.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView3.startAnimation(menuHelper.tagAnimation);
		menuHelper.button1.setOnClickListener(new ShadowClickListener(menuHelper));
		menuHelper.button2.setOnClickListener(new TextColorClickListener(menuHelper));
		menuHelper.button3.setOnClickListener(new FontSizeClickListener(menuHelper));
	}

	/**
	 * Assumes the bar's progress drawable is a GradientDrawable, as createColorSlider installs;
	 * the stops are spread evenly from left to right.
	 */
	public static void applyGradient(final TextMenu menuHelper, final SeekBar seekBar, int[] colors, int thumbColor)
	{
		GradientDrawable seekBarGradient = (GradientDrawable) seekBar.getProgressDrawable();
		seekBarGradient.setColors(colors);
		menuHelper.tintSeekThumb(seekBar, thumbColor);
	}

	/**
	 * Overwrites the slot chosen by getPrefOffset with currentColor as eight hex digits, so an
	 * alpha below 0x10 keeps its leading zero, and persists the whole string.
	 */
	public static void saveColorHex(final TextMenu menuHelper)
	{
		int prefOffset = menuHelper.getPrefOffset();
		menuHelper.settingsBuffer.replace(prefOffset, prefOffset + 8, String.format("%08x", menuHelper.currentColor));
		menuHelper.prefsStore.putString("Text.Settings", "prefs", menuHelper.settingsBuffer.toString());
	}

	/**
	 * menuState decides whether the picker edits the page colour (COLOR_MENU) or the text colour
	 * (TEXT_COLOR), through getPrefOffset and applyTextColor.
	 */
	public static void openColorMenu(final TextMenu menuHelper, int menuState)
	{
		menuHelper.ensureMenuViews();
		menuHelper.menuState = menuState;
		// Button1 and button2 are shown inactive, and the tints are then cleared from the icons of
		// button2 and button3.
		menuHelper.tintButton(menuHelper.button1, false);
		menuHelper.tintButton(menuHelper.button2, false);
		menuHelper.button2.setImageTintList(null);
		menuHelper.button3.setImageTintList(null);
		menuHelper.button1.setImageResource(R.drawable.menu_color_hex);
		menuHelper.button2.setImageResource(R.drawable.menu_color_rgb);
		menuHelper.button3.setImageResource(R.drawable.menu_color_hsl);
		menuHelper.tagView1.setText("Hex format");
		menuHelper.tagView2.setText("RGB Palette");
		menuHelper.tagView3.setText("HSL Palette");
		menuHelper.tagView1.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView2.startAnimation(menuHelper.tagAnimation);
		menuHelper.tagView3.startAnimation(menuHelper.tagAnimation);
		menuHelper.button1.setOnClickListener(new HexColorClickListener(menuHelper));
		menuHelper.button2.setOnClickListener(new RgbModeClickListener(menuHelper));
		menuHelper.button3.setOnClickListener(new HslModeClickListener(menuHelper));
		// Opens the HSL sliders straight away, so panelMode is 1 once this menu is showing.
		menuHelper.showColorPicker();
	}

	/**
	 * Builds the four HSL-plus-alpha sliders from the stored colour, clearing whatever the panel
	 * held before. It does nothing when the sliders are already shown (panelMode 1).
	 */
	public void showColorPicker()
	{
		if (panelMode != 1) {
			if (panelMode == 0) {
				hideTagViews();
			} else if (panelMode == 2) {
				removeColorSliders();
			} else if (panelMode == 3) {
				hideTagViews();
				menuLayout.removeView(hexInputLayout);
			}
			panelMode = 1;
			StringBuilder temp = new StringBuilder();
			int prefOffset = getPrefOffset();
			// The stored slot holds eight hex digits in alpha, red, green, blue order; the '#'
			// prefix lets Color.parseColor read it as ARGB.
			currentColor = Color.parseColor(temp.append('#').append(settingsBuffer.substring(prefOffset, prefOffset + 8)).toString());
			float[] hsl = new float[3];
			int c = currentColor;

			// RGB to HSL
			final int r = Color.red(c);
			final int g = Color.green(c);
			final int b = Color.blue(c);
			float red = r / 255.0f;
			float green = g / 255.0f;
			float blue = b / 255.0f;

			float max = Math.max(red, Math.max(green, blue));
			float min = Math.min(red, Math.min(green, blue));
			float delta = max - min;
			float h = 0;
			float s = 0;
			float l = (max + min) / 2;

			// Equal channels are grey, leaving hue and saturation at 0. This guard also keeps the
			// saturation denominator non-zero, because l can only reach 0 or 1 when max equals
			// min.
			if (max != min) {
				if (max == red)
					h = ((green - blue) / delta) % 6;
				else if (max == green)
					h = ((blue - red) / delta) + 2;
				else
					h = ((red - green) / delta) + 4;
				// Example: pure red gives max 1, min 0 and l 0.5, so s = 1 / (1 - 0) = 1 and h =
				// 0, which leads to hue 0, saturation 100 and lightness 50.
				s = delta / (1 - Math.abs(2 * l - 1));
			}
			// Negative sectors wrap round. Red 1, green 0, blue 0.5 gives h = -0.5, then -30 after
			// scaling, then 330 after the +360 step below.
			h = h * 60 % 360;
			hsl[0] = Math.max(0f, Math.min(360f, h < 0 ? h + 360 : h));
			hsl[1] = Math.max(0f, Math.min(1f, s));
			hsl[2] = Math.max(0f, Math.min(1f, l));
			// The sliders and listeners work from these rounded integers, and every later colour
			// is rebuilt from them.
			hue = Math.round(hsl[0]);
			saturation = Math.round(hsl[1] * 100);
			lightness = Math.round(hsl[2] * 100);
			alpha = Color.alpha(currentColor);

			// Rows are stacked 42 dp apart, from hue at 140 dp above the bottom down to alpha at
			// 14 dp; hue stops at 359 so that 360 is not offered.
			final SeekBar hueBar = createColorSlider(140, "Hue: ", 359, hue);
			colorRows[0] = colorRow;
			final SeekBar saturationBar = createColorSlider(98.0F, "Saturation: ", 100, saturation);
			colorRows[1] = colorRow;
			final SeekBar lightnessBar = createColorSlider(56.0F, "Lightness: ", 100, lightness);
			colorRows[2] = colorRow;
			final SeekBar alphaBar = createColorSlider(14.0F, "Alpha: ", 255, alpha);
			colorRows[3] = colorRow;

			// Seven fully saturated stops at 60° steps paint the hue track. The thumb shows the
			// pure hue, whatever the saturation and lightness.
			int[] hgColors = new int[7];
			hgColors[0] = ColorUtils.HSLToColor(new float[]{0, 1, 0.5f});
			hgColors[1] = ColorUtils.HSLToColor(new float[]{60, 1, 0.5f});
			hgColors[2] = ColorUtils.HSLToColor(new float[]{120, 1, 0.5f});
			hgColors[3] = ColorUtils.HSLToColor(new float[]{180, 1, 0.5f});
			hgColors[4] = ColorUtils.HSLToColor(new float[]{240, 1, 0.5f});
			hgColors[5] = ColorUtils.HSLToColor(new float[]{300, 1, 0.5f});
			hgColors[6] = ColorUtils.HSLToColor(new float[]{359, 1, 0.5f});
			int thumbColor = ColorUtils.HSLToColor(new float[]{hue, 1, 0.5f});
			applyGradient(this, hueBar, hgColors, thumbColor);

			// The saturation track runs from grey to full colour at the current hue, at a fixed
			// lightness of 0.5.
			int[] sgColors = new int[2];
			sgColors[0] = ColorUtils.HSLToColor(new float[]{hue, 0, 0.5f});
			sgColors[1] = ColorUtils.HSLToColor(new float[]{hue, 1, 0.5f});
			thumbColor = ColorUtils.HSLToColor(new float[]{hue, hsl[1], 0.5f});
			applyGradient(this, saturationBar, sgColors, thumbColor);

			// The lightness track runs black, mid tone, white for the current hue and saturation,
			// and its thumb shows the actual colour.
			int[] sl = new int[3];
			sl[0] = ColorUtils.HSLToColor(new float[]{hue, hsl[1], 0});
			sl[1] = ColorUtils.HSLToColor(new float[]{hue, hsl[1], 0.5f});
			sl[2] = ColorUtils.HSLToColor(new float[]{hue, hsl[1], 1});
			thumbColor = ColorUtils.HSLToColor(new float[]{hue, hsl[1], hsl[2]});
			applyGradient(this, lightnessBar, sl, thumbColor);

			// The alpha track fades the opaque colour from fully transparent to fully opaque.
			int[] alphaGradient = new int[2];
			alphaGradient[0] = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, hsl[1], hsl[2]}), 0);
			alphaGradient[1] = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, hsl[1], hsl[2]}), 255);
			thumbColor = ColorUtils.HSLToColor(new float[]{hue, hsl[1], hsl[2]});
			applyGradient(this, alphaBar, alphaGradient, thumbColor);

			// Each listener retints only the bars whose gradients depend on the component it
			// changes: hue updates the other three, saturation updates lightness and alpha,
			// lightness updates alpha only.
			hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() // hue
			{
				@Override
				public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
				{
					hue = progress;
					float sat = saturation / 100f;
					float light = lightness / 100f;

					int thumbColor = ColorUtils.HSLToColor(new float[]{hue, 1, 0.5f});
					tintSeekThumb(hueBar, thumbColor);

					int[] sgColors = new int[2];
					sgColors[0] = ColorUtils.HSLToColor(new float[]{hue, 0, 0.5f});
					sgColors[1] = ColorUtils.HSLToColor(new float[]{hue, 1, 0.5f});
					thumbColor = ColorUtils.HSLToColor(new float[]{hue, sat, 0.5f});
					applyGradient(TextMenu.this, saturationBar, sgColors, thumbColor);

					int[] sl = new int[3];
					sl[0] = ColorUtils.HSLToColor(new float[]{hue, sat, 0});
					sl[1] = ColorUtils.HSLToColor(new float[]{hue, sat, 0.5f});
					sl[2] = ColorUtils.HSLToColor(new float[]{hue, sat, 1});
					thumbColor = ColorUtils.HSLToColor(new float[]{hue, sat, light});
					applyGradient(TextMenu.this, lightnessBar, sl, thumbColor);

					int[] alphaGradient = new int[2];
					alphaGradient[0] = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), 0);
					alphaGradient[1] = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), 255);
					thumbColor = ColorUtils.HSLToColor(new float[]{hue, sat, light});
					applyGradient(TextMenu.this, alphaBar, alphaGradient, thumbColor);

					// Dragging copies the value into the row's text field. A change made from the
					// field arrives with fromUser false and is saved at once, because no
					// touch-stop callback follows it.
					if (fromUser)
					{
						EditText numberInput = colorRows[0].findViewById(R.id.input);
						numberInput.setText(String.valueOf(progress));
					}
					// The working alpha is reapplied, since HSLToColor returns an opaque colour.
					currentColor = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), alpha);
					applyTextColor();
					if (!fromUser)
						saveColorHex(TextMenu.this);
				}

				// A drag writes the hex to preferences only once, when the finger lifts, rather
				// than on every step.
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
					saveColorHex(TextMenu.this);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
			});

			// Same pattern as the hue bar, with the saturation held as a 0 to 1 fraction for the
			// conversions.
			saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() // saturation
			{
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					saturation = progress;
					float sat = progress / 100f;
					float light = lightness / 100f;

					int thumbColor = ColorUtils.HSLToColor(new float[]{hue, sat, 0.5f});
					tintSeekThumb(saturationBar, thumbColor);

					int[] sl = new int[3];
					sl[0] = ColorUtils.HSLToColor(new float[]{hue, sat, 0});
					sl[1] = ColorUtils.HSLToColor(new float[]{hue, sat, 0.5f});
					sl[2] = ColorUtils.HSLToColor(new float[]{hue, sat, 1});
					thumbColor = ColorUtils.HSLToColor(new float[]{hue, sat, light});
					applyGradient(TextMenu.this, lightnessBar, sl, thumbColor);

					int[] alphaGradient = new int[2];
					alphaGradient[0] = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), 0);
					alphaGradient[1] = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), 255);
					thumbColor = ColorUtils.HSLToColor(new float[]{hue, sat, light});
					applyGradient(TextMenu.this, alphaBar, alphaGradient, thumbColor);

					if (fromUser)
					{
						EditText numberInput = colorRows[1].findViewById(R.id.input);
						numberInput.setText(String.valueOf(progress));
					}
					currentColor = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), alpha);
					applyTextColor();
					if (!fromUser)
						saveColorHex(TextMenu.this);
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
					saveColorHex(TextMenu.this);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
			});

			// Only the alpha gradient depends on lightness, so that is the single bar retinted
			// here.
			lightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() // lightness
			{
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					lightness = progress;
					float sat = saturation / 100f;
					float light = progress / 100f;

					int thumbColor = ColorUtils.HSLToColor(new float[]{hue, sat, light});
					tintSeekThumb(lightnessBar, thumbColor);

					int[] alphaGradient = new int[2];
					alphaGradient[0] = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), 0);
					alphaGradient[1] = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), 255);
					thumbColor = ColorUtils.HSLToColor(new float[]{hue, sat, light});
					applyGradient(TextMenu.this, alphaBar, alphaGradient, thumbColor);

					if (fromUser)
					{
						EditText numberInput = colorRows[2].findViewById(R.id.input);
						numberInput.setText(String.valueOf(progress));
					}
					currentColor = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), alpha);
					applyTextColor();
					if (!fromUser)
						saveColorHex(TextMenu.this);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
					saveColorHex(TextMenu.this);
				}
			});

			// Alpha affects no other gradient, so this listener only updates the field, the colour
			// and the save.
			alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() // alpha
			{
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					alpha = progress;
					float sat = saturation / 100f;
					float light = lightness / 100f;

					if (fromUser)
					{
						EditText numberInput = colorRows[3].findViewById(R.id.input);
						numberInput.setText(String.valueOf(progress));
					}
					currentColor = ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(new float[]{hue, sat, light}), alpha);
					applyTextColor();
					if (!fromUser)
						saveColorHex(TextMenu.this);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
					saveColorHex(TextMenu.this);
				}
			});
		}
	}

	/**
	 * Speaks one chunk starting at readStart and records where it ends in readingEnd. A fresh
	 * range is computed from the selection when readEnd is 0 or lies past the text; otherwise the
	 * stored range is reused.
	 */
	public final void speakText() {
		TextToSpeech ttObj = tts;
		EditText editorObj = editor;
		Editable textObj = editorObj.getText();
		int textLength = textObj.length();
		// Range rules: with empty text both ends are 0. With no cursor, or the cursor at the very
		// end, the whole text is read. A bare cursor reads from the cursor to the end, and a real
		// selection reads just that span.
		if (readEnd == 0 || readEnd > textLength) {
			textLength = editorObj.getText().length();
			if (textLength == 0) {
				hasText = false;
				readStart = 0;
				readEnd = 0;
			} else {
				hasText = true;
				// A selection dragged backwards starts after its end, so the two are ordered.
				readStart = Math.min(editorObj.getSelectionStart(), editorObj.getSelectionEnd());
				// getSelectionStart returns -1 when there is no selection, so the whole text is
				// read in that case.
				if (readStart == -1 || readStart == textLength) {
					readStart = 0;
					readEnd = textLength;
				} else {
					readEnd = Math.max(editorObj.getSelectionStart(), editorObj.getSelectionEnd());
					if (readStart == readEnd) {
						readEnd = textLength;
					}
				}
			}
		}
		String str;
		// readEnd stays 0 only when the text is empty, and then this fixed message is spoken
		// instead.
		if (readEnd == 0) {
			str = "No text to read!";
		} else {
			textObj = editorObj.getText();
			StringBuilder builder = new StringBuilder();
			CharSequence textRef = textObj.subSequence(readStart, readEnd);
			builder.append(textRef);
			// Leading spaces and newlines are dropped, and readStart moves past each one so it
			// still indexes the editor text.
			readingEnd = readEnd;
			String[] whitespaceChars = { " ", "\n", "\n" };
			while (builder.length() > 0 && Arrays.asList(whitespaceChars).contains(builder.substring(0, 1))) {
				builder.delete(0, 1);
				readStart++;
			}
			// Each separator is looked for in turn, and the chunk is cut just after the
			// separator's first character. Later searches run on the shortened text, so the chunk
			// ends at whichever separator starts earliest. Example: "Hi. Bye" becomes "Hi.".
			String[] separators = { ". ", "! ", "? ", " \u061f", ": ", "; ", "\n", "\r" };
			for (int i = 0; i < 8; i++) {
				int pos = builder.indexOf(separators[i]);
				if (pos != -1) {
					pos++;
					builder.setLength(pos);
				}
			}
			// readingEnd marks the end of the spoken chunk in editor coordinates; for example,
			// readStart 4 with "Hi." gives 7.
			readingEnd = readStart + builder.length();
			str = builder.toString();
		}
		// QUEUE_FLUSH drops anything still queued, so only this chunk plays; each call uses the
		// same utterance id.
		ttObj.speak(str, TextToSpeech.QUEUE_FLUSH, null, "fff");
	}

	/**
	 * Tears down whatever the current menuState built and resets it to NONE. ensureMenuViews calls
	 * this before every submenu switch, so each state's panels must be removed here.
	 */
	public void closeMenu() {
		menuInAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_in);
		menuButton.startAnimation(menuInAnimation);
		// The menu button returns to opening the page menu; ensureMenuViews replaces this listener
		// with a close listener when a menu reopens.
		menuButton.setOnClickListener(new PageMenuClickListener(this));
		menuLayout.setVisibility(View.GONE);
		quickMenuLayout.setVisibility(View.GONE);
		if (menuBackButton != null) {
			menuBackButton.setVisibility(View.GONE);
		}
		// A non-null sliderLayout means the number slider is on screen.
		if (sliderLayout != null) {
			removeNumberSlider();
		}
		// The colour panel holds either the hex input (panelMode 3) or the sliders.
		if (menuState == COLOR_MENU || menuState == TEXT_COLOR) {
			if (panelMode == 3) {
				menuLayout.removeView(hexInputLayout);
			} else {
				removeColorSliders();
			}
			panelMode = 0;
		}
		// Leaving the reader normally stops and releases the engine, resets the range and removes
		// the underline and colour spans from the text. skipStop lets a single close keep speech
		// running.
		if (menuState == TTS_READER || menuState == ENGINE) {
			if (skipStop) {
				skipStop = false;
			} else {
				speaking = false;
				tts.stop();
				tts.shutdown();
				tts = null;
				readEnd = 0;
				Editable textObj = editor.getEditableText();
				for (UnderlineSpan span : textObj.getSpans(0, textObj.length(), UnderlineSpan.class)) {
					textObj.removeSpan(span);
				}
				for (ForegroundColorSpan colorSpan : textObj.getSpans(0, textObj.length(), ForegroundColorSpan.class)) {
					textObj.removeSpan(colorSpan);
				}
				menuButton.setImageResource(R.drawable.menu);
			}
		}
		// The restore-session state hides the menu button, so it is shown again here.
		if (menuState == RESTORE_SESSION) {
			menuButton.setVisibility(View.VISIBLE);
		}
		// Removes the views the find button added. The replace and filter views exist only if
		// those panels were opened, hence the null checks; the filter views are also set to null.
		if (menuState == FIND_REPLACE) {
			menuLayout.removeView(findNextButton);
			menuLayout.removeView(prevButton);
			menuLayout.removeView(findInputLayout);
			itemLayout1.setVisibility(View.VISIBLE);
			itemLayout3.setVisibility(View.VISIBLE);
			if (replaceButton != null) {
				menuLayout.removeView(replaceButton);
				menuLayout.removeView(replaceAllButton);
				menuLayout.removeView(replaceInputLayout);
				itemLayout2.setVisibility(View.VISIBLE);
			}
			if (filterButton != null) {
				menuLayout.removeView(filterButton);
				menuLayout.removeView(caseCheckBox);
				menuLayout.removeView(wordCheckBox);
				filterButton = null;
				caseCheckBox = null;
				wordCheckBox = null;
				itemLayout3.setVisibility(View.VISIBLE);
			}
			// frHelper.reapplyText() runs before the find button is shown again.
			frHelper.reapplyText();
			activity.findViewById(R.id.find).setVisibility(View.VISIBLE);
		}
		// Reset last, because every branch above tests the state being closed.
		menuState = NONE;
	}

	/**
	 * Prepares the menu for a new level. The first call binds every view, hooks up the find button
	 * and loads the settings. Later calls close the open menu instead. Both paths then show the
	 * menu with three active slots.
	 */
	public void ensureMenuViews()
	{
		// menuLayout is the one-time marker, so the lookups and the settings load happen only once
		// per instance.
		if (menuLayout == null) {
			menuLayout = activity.findViewById(R.id.menu);
			menuButton = activity.findViewById(R.id.menuBtn);
			quickMenuLayout = activity.findViewById(R.id.quickMenu);
			itemLayout1 = menuLayout.findViewById(R.id.itm1);
			itemLayout2 = menuLayout.findViewById(R.id.itm2);
			itemLayout3 = menuLayout.findViewById(R.id.itm3);
			itemLayout4 = menuLayout.findViewById(R.id.itm4);
			button1 = itemLayout1.findViewById(R.id.btn);
			button2 = itemLayout2.findViewById(R.id.btn);
			button3 = itemLayout3.findViewById(R.id.btn);
			button4 = itemLayout4.findViewById(R.id.btn);

			// The button icons take the page background colour so they stand out against the
			// accent-coloured buttons.
			tintMenuButtons();
			tagView1 = itemLayout1.findViewById(R.id.tag);
			tagView2 = itemLayout2.findViewById(R.id.tag);
			tagView3 = itemLayout3.findViewById(R.id.tag);
			tagView4 = itemLayout4.findViewById(R.id.tag);
			tagAnimation = AnimationUtils.loadAnimation(context, R.anim.tag_in);

			tagAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			actionButton = activity.findViewById(R.id.action);
			findButton = activity.findViewById(R.id.find);
			undoButton = activity.findViewById(R.id.undo);
			redoButton = activity.findViewById(R.id.redo);
			tintActionButtons();
			// Opens find mode (FIND_REPLACE). Slot 1 is hidden, and the next and previous buttons
			// and the find field are added at the bottom right; slots 2 and 3 become replace and
			// filters.
			activity.findViewById(R.id.find).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ensureMenuViews();
					menuState = FIND_REPLACE;
					activity.findViewById(R.id.find).setVisibility(View.GONE);
					itemLayout1.setVisibility(View.GONE);
					button2.setImageResource(R.drawable.quickmenu_find_replace);
					button3.setImageResource(R.drawable.quickmenu_find_filter);
					tagView2.setText("Replace");
					tagView3.setText("Filters");
					tagView2.startAnimation(tagAnimation);
					tagView3.startAnimation(tagAnimation);
					if (activity.readOnly) {
						activity.enableEditing();
					}
					// A new helper is created on each open; closeMenu calls reapplyText on this
					// instance.
					frHelper = new FindReplaceHelper(activity);
					inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					findNextButton = (FloatingActionButton) inflater.inflate(R.layout.fab_trans, menuLayout, false);
					tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					density = context.getResources().getDisplayMetrics().density;
					translationOffset = -10 * density;
					// The next button is lifted 10 dp so it lines up with the text field, which
					// sits on the bottom edge.
					findNextButton.setTranslationY(translationOffset);
					menuLayout.addView(findNextButton, tempParams);
					findNextButton.setImageResource(R.drawable.next);
					findNextButton.setOnClickListener(new FindClickListener(TextMenu.this));

					findInputLayout = (TextInputLayout) inflater.inflate(R.layout.textinput, menuLayout, false);
					findInputLayout.setHint("Find");
					tempParams = (RelativeLayout.LayoutParams) findInputLayout.getLayoutParams();
					tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					translationOffset = 0 * density;
					findInputLayout.setTranslationY(translationOffset);
					menuLayout.addView(findInputLayout, tempParams);
					findInput = findInputLayout.findViewById(R.id.input);

					prevButton = (FloatingActionButton) inflater.inflate(R.layout.fab_trans, menuLayout, false);
					// Gives the field an id so the previous button can be aligned to its left edge
					// with a RelativeLayout rule.
					findInputLayout.setId(1009);
					tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					tempParams.addRule(RelativeLayout.ALIGN_LEFT, 1009);
					tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					translationOffset = -10 * density;
					prevButton.setTranslationY(translationOffset);
					// The previous button sits 48 dp left of that edge and reuses the next icon
					// turned 180°.
					prevButton.setTranslationX(-48 * density);
					menuLayout.addView(prevButton, tempParams);
					prevButton.setImageResource(R.drawable.next);
					prevButton.setRotation(180);
					prevButton.setOnClickListener(new FindPreviousListener(TextMenu.this));

					// Buttons and the text box use the page colour at 75% of its alpha; for
					// example an alpha of 255 becomes 191.
					final int textFieldColor = ColorUtils.setAlphaComponent(activity.backgroundColor, (int) (0.75f * Color.alpha(activity.backgroundColor)));
					final ColorStateList iconColor = ColorStateList.valueOf(textFieldColor);
					ViewCompat.setBackgroundTintList(findNextButton, iconColor);
					ViewCompat.setBackgroundTintList(prevButton, iconColor);
					findInputLayout.setBoxBackgroundColor(textFieldColor);

					// The keyboard request is delayed by focusAndShowKeyboard so the new field is
					// attached before it takes focus.
					focusAndShowKeyboard(findInput);
					findInput.addTextChangedListener(new FindTextWatcher(TextMenu.this));
					findInput.setOnEditorActionListener(new SearchEditorActionListener(TextMenu.this));
					button2.setOnClickListener(new ReplaceMenuBuilder(TextMenu.this));
					button3.setOnClickListener(new FilterMenuListener(TextMenu.this));
				}
			});
			// The activity's editor and saved settings are picked up only here, so editor and
			// settingsBuffer are unset until the first menu opens.
			editor = activity.editor;
			// Appended, not replaced; this is safe only because this branch runs once. When
			// nothing is saved, the activity's default string is used.
			settingsBuffer.append(prefsStore.getPrefs("Text.Settings").getString("prefs", activity.defaultSettings));
		}
		else if (menuState != NONE)
		{
			closeMenu();
		}
		menuLayout.setVisibility(View.VISIBLE);
		quickMenuLayout.setVisibility(View.VISIBLE);
		menuDimAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_dim);
		menuButton.startAnimation(menuDimAnimation);
		// While a menu is open the main button closes it; closeMenu sets it back to opening the
		// page menu.
		menuButton.setOnClickListener(new CloseMenuClickListener(TextMenu.this));
		if (menuBackButton == null) {
			menuBackButton = activity.findViewById(R.id.menuBackBtn);
			menuBackButton.setOnClickListener(new MenuBackClickListener(TextMenu.this));
		}
		// Integer arithmetic: 255 * 59 / 100 gives 150, about 59% opacity.
		menuBackButton.setImageAlpha(0xFF * 59 / 100);
		menuBackButton.setVisibility(View.VISIBLE);
		// Tag alpha is reset because hideTagViews and the slider panels set it to 0.
		tagView1.setAlpha(1.0f);
		tagView2.setAlpha(1.0f);
		tagView3.setAlpha(1.0f);
		tagView4.setAlpha(1.0f);
		itemLayout1.setVisibility(View.VISIBLE);
		itemLayout2.setVisibility(View.VISIBLE);
		itemLayout3.setVisibility(View.VISIBLE);
		// Slot 4 stays hidden in every level built here, although it is still tinted below.
		itemLayout4.setVisibility(View.GONE);
		tintButton(button1, true);
		tintButton(button2, true);
		tintButton(button3, true);
		tintButton(button4, true);
	}

	/**
	 * Writes the value into the settings string at the given offset and saves it
	 */
	public void savePrefValue(int startIndex, int length, int newVal) {
		// Zeros are prepended until the value fills its field. For example, length 3 gives "005"
		// for 5 and "045" for 45, and length 2 and value 7 give "07".
		StringBuilder sb = settingsBuffer;
		String str = String.valueOf(newVal);
		// For example, length 2 and value 100 give "100", which is wider than its field, so
		// replace would shift every later field.
		for (int i = length - 1; i > 0; i--) {
			if (str.length() < length) {
				str = "0" + str;
			}
		}
		int endIndex = startIndex + length;
		// The whole settings string is saved each time, not just the changed field.
		sb.replace(startIndex, endIndex, str);
		prefsStore.putString("Text.Settings", "prefs", settingsBuffer.toString());
	}

	/**
	 * Builds the editor's shadow from the dp text size, so shadows scale with the font. The radius
	 * grows with blur, and the offset follows the angle at a length set by the distance.
	 */
	public void applyTextShadow() {
		int textSize = Math.round(editor.getTextSize() / density);
		EditText tv = editor;
		// Example: size 20 and blur 4 give a radius of 20 * 5 / 70, about 1.43.
		float shadowSize = (float) textSize * (shadowBlur + 1) / 70;
		double radCos = Math.cos(shadowAngle * Math.PI / 180);
		// At angle 45 and distance 3 with size 20, each offset is about 0.707 * 60 / 30, roughly
		// 1.41.
		float horizOffset = (float) (radCos * (textSize * shadowDistance)) / 30;
		double radSin = Math.sin(shadowAngle * Math.PI / 180);
		// Negated because screen y grows downward, so a positive angle moves the shadow up.
		float vertOffset = (float) -(radSin * (textSize * shadowDistance)) / 30;
		// The shadow is always opaque grey, whatever the text colour.
		tv.setShadowLayer(shadowSize, horizOffset, vertOffset, 0xFF888888);
	}

	/**
	 * Focus a view and show the software keyboard
	 */
	public void focusAndShowKeyboard(final View target) {

		// The Handler uses the calling thread's looper, so this must run on the UI thread.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is shown only when focus is actually granted.
				if (target.requestFocus()) {
					imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
				}

			}
		}, 50);
	}

	/**
	 * Toggles the slider: builds it when none is shown, otherwise removes it. prefOffset is both the
	 * settings offset and the applyPrefChange key. The stored width is the digit count of max.
	 */
	public void showNumberSlider(final int min, final int max, final int decCount, final int prefOffset, final boolean reloadOnChange) {

		// sliderLayout is the toggle marker; removeNumberSlider sets it back to null.
		if (sliderLayout == null) {
			hideTagViews();
			// scale is 10 raised to decCount; with decCount 1, value 15 is shown as 1.5.
			final int scale;
			int temp = 1;
			for (int j = 0; j < decCount; ++j) {
				temp *= 10;
			}
			scale = temp;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			density = context.getResources().getDisplayMetrics().density;
			numberInputLayout = (TextInputLayout) inflater.inflate(R.layout.numberinput, menuLayout, false);
			tempParams = (RelativeLayout.LayoutParams) numberInputLayout.getLayoutParams();
			tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The field sits 58 dp above the bottom and 99 dp left of the right edge; the slider
			// is placed below it.
			translationOffset = -58 * density;
			numberInputLayout.setTranslationY(translationOffset);
			numberInputLayout.setTranslationX(-99 * density);
			menuLayout.addView(numberInputLayout, tempParams);
			numberInput = numberInputLayout.findViewById(R.id.input);
			// Whole-number sliders use the plain number keyboard, while decimal ones allow a point
			// and get a wider minimum width.
			if (decCount == 0) {
				numberInput.setText(String.valueOf(value));
			} else {
				numberInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				numberInput.setMinimumWidth((int) (58 * density));
				numberInput.setText(String.valueOf((float) value / scale));
			}
			numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						if (numberInput.length() == 0) {
							// A cleared field keeps the value and shows it again.
							numberInput.setText(decCount == 0 ? String.valueOf(value) : String.valueOf((float) value / scale));
						} else if (decCount == 0) {
							// The typed number goes through setProgress, and a SeekBar clamps
							// progress to its range. So 80 typed with max 50 becomes 50, and the
							// slider listener writes 50 back into the field.
							value = Integer.valueOf(numberInput.getText().toString());
						} else {
							value = Math.round(Float.valueOf(numberInput.getText().toString()) * scale);
						}
						// If the progress is unchanged, no change callback fires, so nothing is
						// applied or saved.
						slider.setProgress(value - min);
						return true;
					}
					return false;
				}
			});
			sliderLayout = (LinearLayout) inflater.inflate(R.layout.slider, menuLayout, false);
			tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			translationOffset = -86 * density;
			sliderLayout.setTranslationY(translationOffset);
			sliderLayout.setTranslationX(18 * density);
			menuLayout.addView(sliderLayout, tempParams);
			slider = sliderLayout.findViewById(R.id.slider);
			// The bar runs 0 to max - min; for example, margins 1 to 50 give a bar max of 49, and
			// value 10 sits at progress 9.
			slider.setMax(max - min);
			slider.setProgress(value - min);
			slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// The stored width is the digit count of max; 50 gives 2, matching the
				// two-character margins field.
				private final int digits = String.valueOf(max).length();
				public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
					value = progress + min;
					if (decCount == 0) {
						// Text is rewritten only when it differs or is cleared, so the field is not
						// reset when it already shows this value.
						if (numberInput.length() == 0 || value != Integer.valueOf(numberInput.getText().toString())) {
							numberInput.setText(String.valueOf(value));
						}
					} else if (numberInput.length() == 0 || value != Math.round(Float.valueOf(numberInput.getText().toString()) * scale)) {
						numberInput.setText(String.valueOf((float) value / scale));
					}
					// Typed values and the plus and minus buttons (fromUser false) always apply
					// and save at once. Dragging applies live only when reloadOnChange is set.
					if (!fromUser || reloadOnChange) {
						applyPrefChange(prefOffset);
					}
					if (!fromUser) {
						savePrefValue(prefOffset, digits, value);
					}
				}

				public void onStartTrackingTouch(final SeekBar seekBar) {
				}

				public void onStopTrackingTouch(final SeekBar seekBar) {
					// Without live reload, a drag is applied once, when the finger lifts; it is
					// saved then in both cases.
					if (!reloadOnChange) {
						applyPrefChange(prefOffset);
					}
					savePrefValue(prefOffset, digits, value);
				}
			});
			plusButton = sliderLayout.findViewById(R.id.plus);
			plusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The plus and minus buttons step the progress by one, and the SeekBar keeps
					// it within 0 and max.
					slider.setProgress(slider.getProgress() + 1);
				}
			});

			minusButton = sliderLayout.findViewById(R.id.minus);
			minusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					slider.setProgress(slider.getProgress() - 1);
				}
			});
			final int textFieldColor = ColorUtils.setAlphaComponent(activity.backgroundColor, (int) (0.75f * Color.alpha(activity.backgroundColor)));
			final ColorStateList iconColor = ColorStateList.valueOf(textFieldColor);
			ViewCompat.setBackgroundTintList(plusButton, iconColor);
			ViewCompat.setBackgroundTintList(minusButton, iconColor);
			numberInputLayout.setBoxBackgroundColor(textFieldColor);
		} else {
			// A second call while the slider is shown closes it, so the same button both opens and
			// closes it.
			removeNumberSlider();
		}
	}

	/**
	 * Pauses reading and resets button1 to play. Removing the selection lets resumeSpeech continue
	 * the stored range instead of starting again from a selection.
	 */
	public void stopSpeech() {
		speaking = false;
		tts.stop();
		if (menuState == TTS_READER) {
			button1.setImageResource(R.drawable.menu_text_review_tts_play);
			button1.setOnClickListener(speakPlayListener);
		}
		Selection.removeSelection(editor.getText());
	}

	public void resumeSpeech() {
		if (menuState == TTS_READER) {
			button1.setImageResource(R.drawable.menu_text_review_tts_pause);
			button1.setOnClickListener(speakPauseListener);
		}
		// A live selection means the user chose new text, so readEnd 0 forces speakText to
		// recompute the range; this check runs before requestFocus.
		if (editor.getSelectionStart() != -1) {
			readEnd = 0;
		}
		editor.requestFocus();
		speakText();
	}

	/**
	 * Active uses the theme accent as background and activity.backgroundColor for the icon. Inactive
	 * uses fabOffColor as background and the theme accent for the icon.
	 */
	public final void tintButton(final FloatingActionButton button, final boolean active) {
		int bgColor, iconColor;
		TypedValue typedValue = new TypedValue();
		if (active) {
			activity.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
			bgColor = ContextCompat.getColor(context, typedValue.resourceId);
			iconColor = activity.backgroundColor;
		} else {
			activity.getTheme().resolveAttribute(R.attr.fabOffColor, typedValue, true);
			bgColor = ContextCompat.getColor(context, typedValue.resourceId);
			activity.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
			iconColor = ContextCompat.getColor(context, typedValue.resourceId);
		}
		ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(bgColor));
		ImageViewCompat.setImageTintList(button, ColorStateList.valueOf(iconColor));
	}

	/**
	 * Applies currentColor according to menuState: COLOR_MENU recolours the page and its action
	 * buttons, TEXT_COLOR recolours the editor text, and other states do nothing.
	 */
	public void applyTextColor() {
		switch (menuState) {
			case COLOR_MENU:
				activity.backgroundColor = currentColor;
				activity.getWindow().getDecorView().setBackgroundColor(currentColor);
				tintActionButtons();
				break;
			case TEXT_COLOR:
				editor.setTextColor(currentColor);
				break;
		}
	}

	/**
	 * The switch key is the field's offset in the settings string, and the value it applies comes
	 * from the shared value field.
	 */
	public void applyPrefChange(int prefOffset) {
		switch (prefOffset) {
			case 5:
				// Text size changes the shadow geometry, so an active shadow is rebuilt with the
				// new size.
				editor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
				if (shadowEnabled)
					applyTextShadow();
				break;
			case 21:
				shadowAngle = value;
				applyTextShadow();
				break;
			case 24:
				shadowDistance = value;
				applyTextShadow();
				break;
			case 26:
				shadowBlur = value;
				applyTextShadow();
				break;
			case 7:
				// Keeps the current extra spacing and sets the multiplier from hundredths, so 120
				// gives 1.2.
				editor.setLineSpacing(editor.getLineSpacingExtra(), value / 100f);
				break;
			case 10:
				// One dp margin applies to all four sides; for example 10 at density 2 gives 20
				// px.
				int padding = Math.round(value * density);
				editor.setPadding(padding, padding, padding, padding);
				break;
			// Rate and pitch are stored in tenths. Speech in progress is stopped and resumed so
			// the new setting applies straight away.
			case 12:
				tts.setSpeechRate(value / 10f);
				if (speaking) {
					stopSpeech();
					resumeSpeech();
				}
				break;
			case 14:
				tts.setPitch(value / 10f);
				if (speaking) {
					stopSpeech();
					resumeSpeech();
				}
		}
	}

	/**
	 * Inflates one colour row at offsetY dp above the bottom and gives it a fresh gradient
	 * drawable for applyGradient to fill. The row is stored in colorRow, which the caller must
	 * copy.
	 */
	public final SeekBar createColorSlider(final float offsetY, final String tagText, final int sliderMax, final int sliderProgress) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		density = context.getResources().getDisplayMetrics().density;
		colorRow = (RelativeLayout) inflater.inflate(R.layout.colorslider, menuLayout, false);
		tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		colorRow.setTranslationY(-offsetY * density);
		colorRow.setTranslationX(-50 * density);
		menuLayout.addView(colorRow, tempParams);
		final SeekBar slider = colorRow.findViewById(R.id.slider);
		slider.setMax(sliderMax);
		slider.setProgress(sliderProgress);
		// Starts with no colours; showColorPicker sets the stops right after creation.
		GradientDrawable seekBarGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
		seekBarGradient.setCornerRadius(2 * density);
		slider.setProgressDrawable(seekBarGradient);
		TextView tagView = colorRow.findViewById(R.id.tag);
		tagView.setText(tagText);
		final EditText numberInput = colorRow.findViewById(R.id.input);
		numberInput.setText(String.valueOf(sliderProgress));
		numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// A cleared field keeps the slider's value.
					int newVal = numberInput.length() == 0 ? slider.getProgress() : Integer.valueOf(numberInput.getText().toString());
					slider.setProgress(newVal);
					int clamped = slider.getProgress();
					if (clamped != newVal || numberInput.length() == 0) {
						numberInput.setText(String.valueOf(clamped));
					}
					return true;
				}
				return false;
			}
		});
		return slider;
	}

	/**
	 * Text colour lives at 28 and page colour at 44, each 8 characters wide. The light theme slot
	 * is 8 further on, so page colour in the light theme is at 52. Other states give 0 or 8.
	 */
	public final int getPrefOffset()
	{
		// States other than the two colour menus give base 0, or 8 in the light theme.
		int offset = 0;
		switch(menuState) {
			case TEXT_COLOR:
				offset = 28;
				break;
			case COLOR_MENU:
				offset = 44;
				break;
		}
		return activity.lightTheme ? (offset + 8) : offset;
	}

	/**
	 * Filters the engine's voices to the locale chosen by localeIndex, then sorts them by name;
	 * index 0 leaves the list empty.
	 */
	public void loadVoices() {
		Set<Voice> ttsVoices = tts.getVoices();
		voices = new ArrayList<>();
		int index = localeIndex;
		if (index != 0) {
			// the locale list is offset by one against the index
			Locale locale = locales.get(index - 1);
			for (Voice voice : ttsVoices) {
				if (locale.equals(voice.getLocale())) {
					voices.add(voices.size(), voice);
				}
			}
			// Sorting by name gives a stable order for index-based selection.
			Collections.sort(voices, new Comparator<Voice>() {
				@Override
				public int compare(Voice first, Voice second) {
					return first.getName().compareTo(second.getName());
				}
			});
		}
	}

	/**
	 * Removing a row that is not attached, or is null, leaves the layout unchanged.
	 */
	public void removeColorSliders() {
		for (int i = 0; i < colorRows.length; i++) {
			menuLayout.removeView(colorRows[i]);
		}
	}

	public void removeNumberSlider() {
		menuLayout.removeView(numberInputLayout);
		menuLayout.removeView(sliderLayout);
		// Clearing the marker lets the next showNumberSlider call build a fresh slider.
		sliderLayout = null;
	}

	/**
	 * Tags are made transparent rather than hidden, so the slots keep their layout;
	 * ensureMenuViews restores alpha 1.
	 */
	public void hideTagViews() {
		tagView1.setAlpha(0.0f);
		tagView2.setAlpha(0.0f);
		tagView3.setAlpha(0.0f);
		tagView4.setAlpha(0.0f);
	}

	/**
	 * Top level of the menu (code 1). The back button is hidden here because there is no level
	 * above it.
	 */
	public void openPageMenu() {
		ensureMenuViews();
		menuState = 1;
		if (menuBackButton != null) {
			menuBackButton.setVisibility(View.GONE);
		}
		button1.setImageResource(R.drawable.menu_page);
		button2.setImageResource(R.drawable.menu_text);
		button3.setImageResource(R.drawable.menu_font);
		tagView1.setText("Page settings");
		tagView2.setText("Text settings");
		tagView3.setText("Font settings");
		tagView1.startAnimation(tagAnimation);
		tagView2.startAnimation(tagAnimation);
		tagView3.startAnimation(tagAnimation);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPageSettingsMenu();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTextSettingsMenu(TextMenu.this);
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFontMenu(TextMenu.this);
			}
		});
	}

	/**
	 * Page settings level (code 11): theme, fullscreen, and margins stored as two digits at offset
	 * 10.
	 */
	public void openPageSettingsMenu() {
		ensureMenuViews();
		menuState = 11;
		button1.setImageTintList(null);
		button1.setImageResource(R.drawable.menu_page_theme);
		tagView1.setText("Color theme");
		if (activity.fullscreen) {
			button2.setImageResource(R.drawable.menu_page_fullscreen);
			tagView2.setText("Fullscreen: ON");
		} else {
			button2.setImageResource(R.drawable.menu_page_fullscreen_off);
			tagView2.setText("Fullscreen: OFF");
		}
		button3.setImageResource(R.drawable.menu_page_margins);
		value = Integer.parseInt(settingsBuffer.substring(10, 12));
		tagView3.setText(new StringBuilder("Margins: ").append(value).toString());
		tagView1.startAnimation(tagAnimation);
		tagView2.startAnimation(tagAnimation);
		tagView3.startAnimation(tagAnimation);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPageColorMenu();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FullscreenHelper fullscreenHelper = new FullscreenHelper(activity);
				boolean enterFullscreen = true;

				// Toggles fullscreen and branches on the new value. Offset 1 stores 1 for
				// fullscreen.
				if (activity.fullscreen ^= true) {
					button2.setImageResource(R.drawable.menu_page_fullscreen);
					tagView2.setText("Fullscreen: ON");
					fullscreenHelper.enterFullscreen();
				} else {
					enterFullscreen = false;
					button2.setImageResource(R.drawable.menu_page_fullscreen_off);
					tagView2.setText("Fullscreen: OFF");
					fullscreenHelper.frameLayout.setFitsSystemWindows(true);
					ViewCompat.setOnApplyWindowInsetsListener(fullscreenHelper.decorView, null);
					fullscreenHelper.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
				savePrefValue(1, 1, enterFullscreen ? 1 : 0);
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Margins from 1 to 50 dp, whole numbers, stored at offset 10 and applied as the
				// slider moves.
				showNumberSlider(1, 50, 0, 10, true);
			}
		});
	}

	/**
	 * Theme level (code 111). The inactive theme's button is drawn in the off style, and choosing
	 * the other theme recreates the activity.
	 */
	public void openPageColorMenu() {
		ensureMenuViews();
		menuState = 111;
		button1.setImageTintList(null);
		button1.setImageResource(R.drawable.menu_page_theme_color);
		button2.setImageResource(R.drawable.menu_page_theme_dark);
		button3.setImageResource(R.drawable.menu_page_theme_light);
		tagView1.setText("Page color");
		tagView2.setText("Dark theme");
		tagView3.setText("Light theme");
		tintButton(activity.lightTheme ? button2 : button3, false);
		// Straight after a theme switch, the colour tag and the tag of the theme not in use are
		// hidden rather than animated; clearing restored makes this happen once.
		if (activity.restored) {
			tagView1.setVisibility(View.INVISIBLE);
			(activity.lightTheme ? tagView2 : tagView3).setVisibility(View.INVISIBLE);
			activity.restored = false;
		} else {
			tagView1.startAnimation(tagAnimation);
			tagView2.startAnimation(tagAnimation);
			tagView3.startAnimation(tagAnimation);
		}
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openColorMenu(TextMenu.this, COLOR_MENU);
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while lightTheme is true, so a repeat press does not recreate the
				// activity. Offset 0 stores the theme as 0 or 1.
				if (activity.lightTheme) {
					activity.lightTheme = false;
					tintButton(button2, true);
					tintButton(button3, false);
					savePrefValue(0, 1, 0);
					activity.restored = true;
					activity.recreate();
				}
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!activity.lightTheme) {
					activity.lightTheme = true;
					tintButton(button3, true);
					tintButton(button2, false);
					savePrefValue(0, 1, 1);
					activity.restored = true;
					activity.recreate();
				}
			}
		});
	}

	/**
	 * Removes only underline spans, leaving other styling in place.
	 */
	public void clearUnderlines(EditText ml) {
		Editable txt = ml.getEditableText();
		for (UnderlineSpan span : txt.getSpans(0, txt.length(), UnderlineSpan.class)) {
			txt.removeSpan(span);
		}
	}

	/**
	 * SRC_ATOP colours only the opaque pixels of each icon, so icon shapes keep their
	 * transparency.
	 */
	public final void tintMenuButtons()
	{
		ColorStateList backgroundColor = ColorStateList.valueOf(activity.backgroundColor);
		ImageViewCompat.setImageTintList(button1, backgroundColor);
		ImageViewCompat.setImageTintList(button2, backgroundColor);
		ImageViewCompat.setImageTintList(button3, backgroundColor);
		ImageViewCompat.setImageTintList(button4, backgroundColor);
		ImageViewCompat.setImageTintMode(button1, PorterDuff.Mode.SRC_ATOP);
		ImageViewCompat.setImageTintMode(button2, PorterDuff.Mode.SRC_ATOP);
		ImageViewCompat.setImageTintMode(button3, PorterDuff.Mode.SRC_ATOP);
		ImageViewCompat.setImageTintMode(button4, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Action buttons use the page colour at 75% of its alpha; this runs again whenever the page
	 * colour changes.
	 */
	public final void tintActionButtons()
	{
		int alpha = (int) (0.75f * Color.alpha(activity.backgroundColor));
		final int backgroundColor = ColorUtils.setAlphaComponent(activity.backgroundColor, alpha);
		final ColorStateList fabColor = ColorStateList.valueOf(backgroundColor);
		ViewCompat.setBackgroundTintList(actionButton, fabColor);
		ViewCompat.setBackgroundTintList(findButton, fabColor);
		ViewCompat.setBackgroundTintList(undoButton, fabColor);
		ViewCompat.setBackgroundTintList(redoButton, fabColor);
	}

	public final void tintSeekThumb(final SeekBar seekBar, int color)
	{
		// API 29 added BlendModeColorFilter; older versions use the PorterDuff overload.
		if (android.os.Build.VERSION.SDK_INT >= 29) {
			seekBar.getThumb().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
		} else {
			seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Assigned in openTtsMenu; stopSpeech and resumeSpeech swap these on button1.
	 */
	public View.OnClickListener speakPauseListener;
	public View.OnClickListener speakPlayListener;

	/**
	 * Only the activity is stored; views are bound later in ensureMenuViews.
	 */
	public TextMenu(MainActivity mainActivity)
	{
		activity = mainActivity;
	}
}
