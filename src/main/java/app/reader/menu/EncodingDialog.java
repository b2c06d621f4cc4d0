/*
 * Shows a dialog where the user picks a character set from an autocomplete list of every available
 * charset name and alias, then applies it to the activity. The OK button starts hidden and only
 * appears once a suggestion is tapped, which also stores that name in selectedName; any later edit
 * of the text hides the button again and clears the name. Pressing OK records the old charset's
 * display name in the undo manager and switches activity.charset. When a file is open, it also
 * tells undo tracking to ignore changes and constructs a FileLoader on the activity.
 */
package app.reader.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.file.io.FileLoader;
import sift.text.MainActivity;
import sift.text.R;

public class EncodingDialog
{
    public MainActivity activity;
    public AutoCompleteTextView input;
    public String selectedName;
    public Button positiveButton;

    public EncodingDialog(MainActivity activity)
    {
        this.activity = activity;
    }

    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final LinearLayout linearView = new LinearLayout(activity);

        // Inflating with linearView as the root gives the view layout params for that parent
        // without attaching it, so it is added explicitly on the next line.
        input = (AutoCompleteTextView) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autoinput, linearView, false);
        linearView.addView(input);

        builder.setTitle("Character Set:");
        builder.setView(linearView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                activity.undoManager.pendingText = activity.charset.displayName();
                // selectedName holds the tapped suggestion here, because the button is only
                // visible between a suggestion tap and the next text edit.
                activity.charset = Charset.forName(selectedName);
                if (activity.fileUri != null)
                {
                    activity.undoManager.ignoreChanges = true;
                    new FileLoader(activity);
                    if (!activity.readOnly) activity.statusText = "Saving File Encoding...";
                }
            }
        });

        // Canonical names come first, in the sorted order of availableCharsets; then every alias
        // not yet in the list is appended, and the contains check keeps an alias shared by several
        // charsets from appearing twice.
        Set<String> keys = Charset.availableCharsets().keySet();
        ArrayList<String> charsets = new ArrayList(keys);
        Iterator<String> ids = keys.iterator();

        while (ids.hasNext())
        {
            String current = ids.next();
            for (String alias : Charset.forName(current).aliases())
            {
                if (!charsets.contains(alias)) charsets.add(alias);
            }
        }

        SuggestionAdapter adapter = new SuggestionAdapter(activity, android.R.layout.simple_list_item_1, charsets);
        input.setHint("Language or Encoding of text");

        input.setAdapter(adapter);
        input.setThreshold(1);
        input.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking a suggestion replaces the field's text before this listener runs, which
                // fires the watcher below and hides the button; this listener then shows it again
                // with the picked name.
                positiveButton.setVisibility(View.VISIBLE);
                selectedName = (String) parent.getItemAtPosition(position);
            }
        });
        input.setLines(1);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Only the search key is consumed, after hiding the keyboard; other actions return
                // false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                positiveButton.setVisibility(View.GONE);
                selectedName = "";
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The button is fetched after show(), once the dialog has built it; the listeners above
        // read this field only when their events fire.
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setVisibility(View.GONE);
        activity.menuController.focusAndShowKeyboard(input);
    }
}
