/*
 * An Android activity that shows one text file in an EditText styled from a fixed-position
 * settings string stored in shared preferences, and offers to restore the last cached session when
 * started without a file. onCreate parses the settings, applies theme, colours, font and shadow,
 * and decides whether lines wrap. It then either constructs a FileLoader for the intent's URI or
 * shows the restore menu. applyUri derives cacheKey, the name of the per-file preferences, which
 * are cleared when the activity finishes unless it was recreated from saved state. Request codes
 * 4, 42 and 0 handle opening a file, persisting a URI grant and saving under a new name.
 */
package sift.text;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.documentfile.provider.DocumentFile;

import app.file.io.AutoSaver;
import app.file.io.FileLoader;
import app.file.io.OpenFileClickListener;

import app.reader.menu.DeleteHistoryListener;
import app.reader.menu.FullscreenHelper;
import app.reader.menu.PrefsHelper;
import app.reader.menu.RestoreSessionListener;
import app.reader.menu.SessionFocusListener;
import app.reader.menu.TextMenu;
import app.reader.menu.UndoManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MainActivity extends AppCompatActivity {

	public boolean fullscreen;
	public boolean lightTheme;
	public boolean bold;
	public boolean italic;
	public boolean wrapLines;
	public boolean readOnly;
	public boolean nonTextFile;
	public int backgroundColor;
	/**
	 * Fixed-position layout read by onCreate, 61 characters: flags at 0-4, font size at 5-6,
	 * spacing percent at 7-9, padding at 10-11, shadow flag at 20, shadow direction, distance and
	 * blur at 21-27, then four AARRGGBB colours at 28, 36, 44 and 52.
	 */
	public String defaultSettings = "1010000110051010010002342232ffeeeeeeff000000ff000000ffffffff0";
	/**
	 * Path of the current URI with '/' and ':' replaced by '@'; names the per-file preferences
	 * that applyUri, onPause and onDestroy clear.
	 */
	public String cacheKey;
	public String statusText = "Auto-saving...";
	public MainActivity activity;
	public static Context appContext;
	public Uri fileUri;
	public FloatingActionButton editButton;
	public FloatingActionButton saveButton;
	public Charset charset = StandardCharsets.UTF_8;
	public EditText editor;
	public ImageButton menuButton;
	public ScrollView scrollView;
	public RelativeLayout frameLayout;
	/**
	 * Set when onCreate receives a saved Bundle; it keeps per-file preferences alive and lets
	 * onRestoreInstanceState reapply the button mode.
	 */
	public boolean restored;
	public boolean autoEdit;
	public boolean fileChosen;
	public boolean restoreShown;
	/**
	 * Static so the restore offer is made once per process, not on every new activity; null means
	 * not yet offered.
	 */
	public static Boolean restoreOffered;

	public FullscreenHelper fullscreenHelper;
	public PrefsHelper cacheStore = new PrefsHelper();
	public TextMenu menuController;
	public FloatingActionButton actionButton;
	public HorizontalScrollView horizontalScroll;
	public AutoSaver fileSaver;
	public UndoManager undoManager;
	public boolean autosaveEnabled = true;
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// Result of the picker started by openDocument.
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {	
				if(resultData != null) { 
					if(menuController.menuState != TextMenu.NONE) {
						menuController.closeMenu();
						editor.setOnFocusChangeListener(null);
					}
					fileUri = resultData.getData();
					// Writing the URI back into the intent makes a recreated activity reopen this
					// file, since onCreate reads getIntent().getData().
					getIntent().setData(fileUri);
					applyUri(fileUri);
					FileLoader fileTask = new FileLoader(activity);
					if(autoEdit) {
						showEditButton();
					}
				}
			}
		}
		if (requestCode == 42) {
			if (resultCode == RESULT_OK) {
				Uri returnUri = resultData.getData();
				// Only the read and write grant bits are kept, because
				// takePersistableUriPermission accepts no other flags.
				int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				appContext.grantUriPermission(getPackageName(), returnUri, takeFlags);
				appContext.getContentResolver().takePersistableUriPermission(returnUri, takeFlags);
			}
		}
		// Result of the ACTION_CREATE_DOCUMENT request from showSaveButton.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// The old path and key are captured here because applyUri and the new result
				// overwrite both. There is no old file when the auto-save file could not be made.
				File oldFile = fileUri == null ? null : new File(fileUri.getPath());
				String oldKey = cacheKey;
				fileUri = resultData.getData();
				fileChosen = true;
				applyUri(fileUri);
				getIntent().setData(fileUri);
				saveButton.setVisibility(View.GONE);
				// Locate the XML file backing the old preferences and rename it to the new key
				File prefsFile = null;
				try {
					if (Build.VERSION.SDK_INT >= 24) {
						try {
							prefsFile = (File) appContext.getClass().getMethod("getSharedPreferencesPath", String.class).invoke(appContext, oldKey);
						} catch (Throwable e) {
							// fall back to the older lookup below
						}
					}
					if (prefsFile == null) {
						prefsFile = (File) appContext.getClass().getMethod("getSharedPrefsFile", String.class).invoke(appContext, oldKey);
					}
				} catch (Throwable e) {
					prefsFile = new File(appContext.getFilesDir(), "../shared_prefs/" + oldKey + ".xml");
				}
				// cacheKey already holds the key for the new URI, set by applyUri above, so the
				// preferences follow the file to its new name.
				prefsFile.renameTo(new File(prefsFile.getParent(), cacheKey + ".xml"));
				statusText = "Saving...";
				fileSaver.save();
				if (oldFile != null)
					oldFile.delete();
				// Clearing the history stops the next launch from offering to restore the
				// auto-save file deleted just above.
				cacheStore.clearPrefs("Text.History");
			} else {
				// A cancelled save leaves fileUri, cacheKey and the save button unchanged.
				Toast.makeText(getApplicationContext(), "Not saved!", Toast.LENGTH_LONG).show();
			}
		}
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = this;
		MainActivity.appContext = getApplicationContext();
		cacheStore.clearPrefs(cacheKey);
		int primaryColor;
		SharedPreferences savedSettings = cacheStore.getPrefs("Text.Settings");
		String settingString = savedSettings.getString("prefs", defaultSettings);
		// Strings shorter than the 61-character default would make the substring calls below
		// throw, so they are replaced and the default is stored.
		if (settingString.length() < 61) {
			settingString = defaultSettings;
			cacheStore.putString("Text.Settings", "prefs", settingString);
		}
		lightTheme = settingString.substring(0,1).equals("1");
		fullscreen = settingString.substring(1,2).equals("1");
		wrapLines = settingString.substring(2,3).equals("1");
		italic = settingString.substring(3,4).equals("1");
		bold = settingString.substring(4,5).equals("1");
		// With the default string, font size "00" is 0 (keep the layout's size), spacing "110"
		// becomes a 1.10 multiplier and padding "05" is 5 dp.
		int fontSize = Integer.parseInt(settingString.substring(5, 7));
		int spacing = Integer.parseInt(settingString.substring(7, 10));
		int padding = Integer.parseInt(settingString.substring(10, 12));
		boolean shadow = "1".equals(settingString.substring(20,21));
		backgroundColor = Color.parseColor(new StringBuilder("#").append(settingString.substring(44, 52)).toString());
		primaryColor = Color.parseColor(new StringBuilder("#").append(settingString.substring(28, 36)).toString());
		// The light theme takes its text and background colours from the 36-44 and 52-60 slots
		// instead of 28-36 and 44-52.
		if (lightTheme) {
			getApplication().setTheme(R.style.Light);
			setTheme(R.style.Light);	
			backgroundColor = Color.parseColor("#" + settingString.substring(52,60));
			primaryColor = Color.parseColor(new StringBuilder("#").append(settingString.substring(36, 44)).toString());
		}
		// Storage permissions are requested at runtime from API 23; the answer arrives in
		// onRequestPermissionsResult with request code 1.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] permissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
			boolean permissionGranted = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			permissionGranted &= ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			if(!permissionGranted) {
				ActivityCompat.requestPermissions(this, permissions, 1);
			}
		}
		// The theme is set before super.onCreate and setContentView so the inflated views use it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		fullscreenHelper = new FullscreenHelper(this);
		frameLayout = findViewById(R.id.frame);
		scrollView = findViewById(R.id.scrollView);
		horizontalScroll = findViewById(R.id.horizontalScrollView);
		editor = findViewById(R.id.textView);
		getWindow().getDecorView().setBackgroundColor(backgroundColor);
		editor.setTextColor(primaryColor);
		if(fontSize > 0)
			editor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		editor.setLineSpacing(editor.getLineSpacingExtra(), ((float) spacing) / 100);
		float scale = appContext.getResources().getDisplayMetrics().density;
		// Padding is stored in dp; for example 5 dp at density 2.0 rounds to 10 px.
		int scaledPadding =  Math.round(padding * scale);
		editor.setPadding(scaledPadding, scaledPadding, scaledPadding, scaledPadding);	
		if(!bold) {
			if(!italic) {
				editor.setTypeface(null, Typeface.NORMAL);	
			} else {
				editor.setTypeface(null, Typeface.ITALIC);	
			}
		} else {
			if(!italic) {
				editor.setTypeface(null, Typeface.BOLD);	
			} else {
				editor.setTypeface(null, Typeface.BOLD_ITALIC);	
			}
		}
		if(shadow) {
			// A size of 0 means the layout's size, so the shadow uses the current text size in dp,
			// for example 28 px / 2.0 = 14.
			if(fontSize == 0) {
				fontSize =  Math.round(editor.getTextSize() / scale);
			}
			int direction = Integer.parseInt(settingString.substring(21, 24));
			int distance = Integer.parseInt(settingString.substring(24, 26));
			int blur = Integer.parseInt(settingString.substring(26, 28));
			// Example: fontSize 20, blur 3, distance 3, direction 0 gives radius 20*4/70 ≈ 1.14, dx
			// 20*3*cos 0/30 = 2 and dy 0. The sine is negated because screen y grows downward.
			editor.setShadowLayer(((float) fontSize) * (blur + 1) / 70, (float) (fontSize * distance * Math.cos(direction * Math.PI / 180)) / 30, (float) (-fontSize * distance * Math.sin(direction * Math.PI / 180)) / 30, 0xFF888888);
		}
		fileUri = getIntent().getData();
		actionButton = findViewById(R.id.action);
		// The button tint is the background colour at three quarters of its alpha; an opaque 255
		// becomes 191.
		ColorStateList csl = ColorStateList.valueOf(ColorUtils.setAlphaComponent(backgroundColor,(int)(0.75 * Color.alpha(backgroundColor))));
		ViewCompat.setBackgroundTintList(actionButton, csl);
		actionButton.setOnClickListener(new OpenFileClickListener(this));
		if(savedInstanceState != null)
			restored = true;
		if(fileUri != null) {
			DocumentFile inputDoc = resolveDocument(fileUri);
			// A file with no reported MIME type is still treated as text; any other type than
			// text/plain sets nonTextFile, which blocks line wrapping below.
			if(inputDoc.getType() != null)
				if(!"text/plain".equalsIgnoreCase(inputDoc.getType()))
					nonTextFile = true;	
			applyUri(fileUri);
		}
		// Adding a view to the overlay detaches it from its parent. The editor is moved out of the
		// horizontal scroller and placed directly in the vertical ScrollView, so lines wrap to the
		// screen width.
		if(wrapLines && !nonTextFile) {
			frameLayout.getOverlay().add(editor);
			horizontalScroll.removeAllViews();
			frameLayout.getOverlay().add(activity.horizontalScroll);
			scrollView.removeAllViews();
			frameLayout.getOverlay().remove(editor);
			scrollView.addView(editor);
		}
		menuController = new TextMenu(this);
		// Only a fresh start loads a file or offers a restore; a recreated activity keeps its
		// state through onRestoreInstanceState.
		if(!restored) {
			if(fileUri != null) {
				FileLoader fileTask = new FileLoader(activity);
				if(autoEdit)
					showEditButton();
			} else if (restoreOffered == null) {
				// restoreShown marks this instance as the one that must reset restoreOffered when
				// it finishes or is destroyed.
				restoreShown = true;
				restoreOffered = true;
				SharedPreferences savedHistory = menuController.prefsStore.getPrefs("Text.History");				
				String cacheUriString = savedHistory.getString("cacheUri", "");
				// An empty cacheUri means there is no saved session; a stored path whose file is
				// gone clears the stale history.
				if (!cacheUriString.equals("")) {
					menuController.outputFile = new File(cacheUriString);
					if (menuController.outputFile.exists())
						menuController.documentUri = Uri.fromFile(menuController.outputFile);
					else {
						menuController.prefsStore.clearPrefs("Text.History");
					}
				}
				if (menuController.documentUri != null) {
					String filename = menuController.documentUri.getLastPathSegment();
					filename = filename.substring(0, filename.indexOf("."));  
					// The menu views are created first because the restore layout below sets their
					// images, labels, animations and listeners directly.
					menuController.ensureMenuViews();
					menuController.menuState = TextMenu.RESTORE_SESSION;
					menuController.menuButton.setVisibility(View.GONE);
					menuController.menuBackButton.setVisibility(View.INVISIBLE);
					menuController.quickMenuLayout.setVisibility(View.INVISIBLE);
					menuController.itemLayout3.setVisibility(View.GONE);
					menuController.button1.setImageResource(R.drawable.delete);
					menuController.button2.setImageResource(R.drawable.menu_cache_restore);
					menuController.tagView1.setText("Delete last session");
					menuController.tagView2.setText("Restore last session");
					menuController.tagView1.startAnimation(menuController.tagAnimation);
					menuController.tagView2.startAnimation(menuController.tagAnimation);
					menuController.button1.setOnClickListener(new DeleteHistoryListener(menuController));
					menuController.button2.setOnClickListener(new RestoreSessionListener(menuController));
					menuController.editor.setOnFocusChangeListener(new SessionFocusListener(menuController));
				}
			}
		}
		menuButton = findViewById(R.id.menuBtn);
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuController.openPageMenu();
			}
		});
		// The auto-saver is created last, after the editor, menu and file state are set up.
		fileSaver = new AutoSaver(activity);
	}
	
	/**
	 * file: URIs are wrapped as plain files; any other scheme goes through the single-document
	 * provider.
	 */
	public  DocumentFile resolveDocument(Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			File file = new File(uri.getPath());
			return  DocumentFile.fromFile(file);	
		}	
		return  DocumentFile.fromSingleUri(this, uri);	
	}
	
	@Override
	public void onDestroy () {
		// Per-file preferences survive when the activity was recreated from saved state, or is
		// being recreated now.
		if(!restored && !isChangingConfigurations()) {
			cacheStore.clearPrefs(cacheKey);
		}
		if(restoreShown) {
			restoreOffered = null;
		}
		super.onDestroy();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
	    // Cleanup runs only when the activity is really ending, not on every pause.
	    if (isFinishing()) {
		    overridePendingTransition(0, 0); // cancel finish animation
			// Text-to-speech is stopped and shut down so it does not keep speaking or hold
			// resources after the activity is gone.
			if(menuController.tts != null) {
				menuController.tts.stop();
				menuController.tts.shutdown();
			}
			if(!restored) {
				cacheStore.clearPrefs(cacheKey);
			}
			if(restoreShown) {
				restoreOffered = null;
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != 1)
			return;
		// An empty result, as from a cancelled request, or any denied permission closes the
		// activity.
		if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)
			finish();		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle inState) {
		if(restored) {
			menuController.openPageColorMenu();
			// The state string holds the button mode digit, followed by a charset name when it is
			// not UTF-8, for example "2ISO-8859-1".
			String state = inState.getString("state", "");
			if(state.length() > 1) {
				charset = Charset.forName(state.substring(1));
			}
			// Button modes are reapplied only when a file is open; "1" leaves the button as it is.
			if(fileUri != null && state.length() > 0) {
				switch(state.substring(0,1)) {
					case "2":
						showSaveButton();
						break;
					case "3":
						showEditButton();
						break;
					case "0":
						actionButton.setVisibility(View.GONE);
					default :
						break;
				}	
			}
		}
		super.onRestoreInstanceState(inState);
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// The undo manager is made once, on the first resume, after onCreate has built the editor.
		if(undoManager == null)
			undoManager = new UndoManager(activity);
		if (fullscreen) {
			fullscreenHelper.enterFullscreen();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)	{
		// State is written only when it will be read back: after an earlier restore or during a
		// configuration change.
		if(restored || isChangingConfigurations()) {
			StringBuilder stateString;
			if(actionButton.getVisibility() == View.VISIBLE) {
				// saveButton and editButton both refer to actionButton once set, so they act as
				// mode flags; save takes precedence over edit, and "1" means neither.
				stateString = new StringBuilder((saveButton != null) ? "2" : ((editButton != null) ? "3" : "1"));
			} else {
				stateString = new StringBuilder("0");	
			}
			// The default UTF-8 adds no suffix, so onRestoreInstanceState leaves charset unchanged
			// when the string is one character long.
			if(charset != StandardCharsets.UTF_8) {
				stateString.append(charset.displayName());
			}
			outState.putString("state", stateString.toString());
		}
		super.onSaveInstanceState(outState);
	}

	public void openDocument() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("text/*");
		// Verify that the intent will resolve to an activity
		if (intent.resolveActivity(getPackageManager()) != null) {
			// The chosen document comes back in onActivityResult with request code 4.
			startActivityForResult(intent, 4);
		}
	}
		
	public void showEditButton() {
		// The file opens read-only: the editor is disabled and the action button becomes the edit
		// switch.
		readOnly = true;
		editor.setEnabled(false);
		editButton = actionButton;
		editButton.setImageResource(R.drawable.quickmenu_action_edit);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enableEditing();
			}
		});
		// Undo and redo are hidden only when onResume has already created the manager.
		if (undoManager != null) {
			undoManager.undoButton.setVisibility(View.INVISIBLE);
			undoManager.redoButton.setVisibility(View.GONE);
		}
	}
	
	public void enableEditing() {
		readOnly = false;
		actionButton.setVisibility(View.GONE);
		editor.setEnabled(true);
	}	
	
	public void applyUri(Uri uri) {
		String name = uri.getPath();
		cacheKey = name.replace("/", "@").replace(":", "@");
		if(!restored && !fileChosen)
			cacheStore.clearPrefs(cacheKey);
		String filename = resolveDocument(uri).getName();
		// The task title drops any text before the first ':' and the extension, so "notes.txt"
		// gives "notes"; a name like ".bashrc", where the dot is at index 0, is kept whole.
		if(filename.lastIndexOf(".") > 0)
			name = filename.substring(filename.indexOf(":") + 1, filename.lastIndexOf(".")); 
		else
			name = filename;
		setTaskDescription(new ActivityManager.TaskDescription(name));	
	}
	
	public void showSaveButton() {
		saveButton = actionButton;
		saveButton.setImageResource(R.drawable.quickmenu_action_save);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TITLE, "Text");
				// The chosen target comes back in onActivityResult with request code 0, where the
				// old file is replaced.
				startActivityForResult(intent, 0);
			}
		});			
	}
}
