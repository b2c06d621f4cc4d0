/*
 * Replaces menu item 2 with replace controls: a Replace FAB, a Replace text input and a Replace
 * All FAB, all tinted from the background colour. Unlike the filter menu, these views are inflated
 * and added anew on every call. Replace acts only on the current selection, and only if it equals
 * the find text under the case and word options. After a replace or a mismatch it posts a
 * ReloadTask 350 ms later. Replace All runs a search first and asks for confirmation only when
 * there are matches. Editing the replace text resets its hint, error and the replace counter.
 */
package app.reader.menu;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import sift.text.R;

public class ReplaceMenuBuilder implements View.OnClickListener
{
    public final TextMenu host;

    public ReplaceMenuBuilder(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.tagView2.clearAnimation();
        host.itemLayout2.setVisibility(View.GONE);

        // Replace FAB:
        host.replaceButton = (FloatingActionButton) host.inflater.inflate(R.layout.fab_trans, host.menuLayout, false);
        // Anchored bottom-right and lifted 68 dp, the same anchoring the filter FAB uses.
        host.tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        host.tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        host.tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        host.translationOffset = -68f * host.density;
        host.replaceButton.setTranslationY(host.translationOffset);

        host.menuLayout.addView(host.replaceButton, host.tempParams);
        host.replaceButton.setImageResource(R.drawable.quickmenu_find_replace);

        host.replaceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FindReplaceHelper finder = host.frHelper;

                // The inputs and checkboxes are read through finder.panel, not through host.
                String needle = finder.panel.findInput.getText().toString();
                String replacement = finder.panel.replaceInput.getText().toString();

                boolean caseOn = false;
                // A null checkbox means the filter menu was never opened, so matching stays
                // case-insensitive.
                if (finder.panel.caseCheckBox != null && finder.panel.caseCheckBox.isChecked())
                {
                    caseOn = true;
                }

                boolean wordOn = false;
                // Same rule for whole words: a missing checkbox counts as off.
                if (finder.panel.wordCheckBox != null && finder.panel.wordCheckBox.isChecked())
                {
                    wordOn = true;
                }

                // A selection dragged backwards starts after its end, so the two are ordered.
                int startSelection = Math.min(finder.editor.getSelectionStart(), finder.editor.getSelectionEnd());
                int endSelection = Math.max(finder.editor.getSelectionStart(), finder.editor.getSelectionEnd());
                // The untouched selection is kept for the "Same!" check and for what gets
                // replaced; only haystack is lowercased.
                String selection = finder.editor.getText().subSequence(startSelection, endSelection).toString();
                String haystack = selection;
                // Lowercasing both sides makes the comparison case-insensitive; for example,
                // needle "Cat" matches selection "cAT".
                if (!caseOn)
                {
                    needle = needle.toLowerCase();
                    haystack = selection.toLowerCase();
                }

                boolean cont = true;
                boolean same = false;
                // replaced is true only after this click actually replaced text.
                finder.replaced = false;
                String txt = "Replace";

                // An empty find field shows an error marker (the message is a single space), asks
                // for input and skips the reload.
                if (needle.isEmpty())
                {
                    finder.panel.findInputLayout.setError(" ");
                    finder.panel.findInputLayout.setHint("Type...");
                    finder.panel.focusAndShowKeyboard(finder.panel.findInput);
                    cont = false;
                }
                else if (!needle.equals(haystack) || (wordOn && !finder.isFoundWordMatch(startSelection, endSelection)))
                {
                    // The selection is not a match, e.g. needle "cat" with selection "dog", or
                    // "Cat" with case on. The counter restarts, but cont stays true, so the reload
                    // still runs.
                    finder.replaceCount = 0;
                }
                else if (replacement.equals(selection))
                {
                    // Replacing text with identical text would change nothing, so only the hint
                    // and an error marker respond.
                    same = true;
                    txt = "Same!";
                }
                else
                {
                    // This edits the editor's Editable in place, and the length of the text
                    // changes when replacement and selection differ in length.
                    finder.editor.getText().replace(startSelection, endSelection, replacement);
                    // replaceCount counts replacements since the last reset; the third shows
                    // "Replaced: 3".
                    finder.replaceCount++;
                    finder.replaced = true;
                    txt = new StringBuilder("Replaced: ").append(finder.replaceCount).toString();
                }

                // An error is flagged only for the "Same!" case; the hint below is set in every
                // case.
                if (same) finder.panel.replaceInputLayout.setError(" ");

                finder.panel.replaceInputLayout.setHint(txt);
                // new Handler() binds to the current thread's looper, which is the UI thread
                // inside a click callback.
                if (cont) new Handler().postDelayed(new ReloadTask(finder), 350);
            }
        });

        // Replace input:
        host.replaceInputLayout = (TextInputLayout) host.inflater.inflate(R.layout.textinput, host.menuLayout, false);

        // The cast holds because the layout was inflated with menuLayout as its root.
        host.tempParams = (RelativeLayout.LayoutParams) host.replaceInputLayout.getLayoutParams();
        host.tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        host.tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        host.translationOffset = -58f * host.density;
        host.replaceInputLayout.setTranslationY(host.translationOffset);

        host.menuLayout.addView(host.replaceInputLayout, host.tempParams);
        host.replaceInputLayout.setHint("Replace");
        // The text field lives inside the inflated layout under the id input.
        host.replaceInput = host.replaceInputLayout.findViewById(R.id.input);
        // This mirrors FindTextWatcher, so changing either text restarts the replace count.
        host.replaceInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable arg0)
            {
                host.clearUnderlines(host.replaceInput);
                host.replaceInputLayout.setHint("Replace");
                host.replaceInputLayout.setError(null);
                host.frHelper.replaceCount = 0;
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }
        });

        // Replace All FAB:
        host.replaceAllButton = (FloatingActionButton) host.inflater.inflate(R.layout.fab_trans, host.menuLayout, false);

        // Id 1010 lets the Replace All FAB line up with the input's left edge before it is moved a
        // further 48 dp left; at density 3 that is -144 px.
        host.replaceInputLayout.setId(1010);
        host.tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        host.tempParams.addRule(RelativeLayout.ALIGN_LEFT, 1010);
        host.tempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        host.translationOffset = -68f * host.density;
        host.replaceAllButton.setTranslationY(host.translationOffset);
        host.replaceAllButton.setTranslationX(-48f * host.density);

        host.menuLayout.addView(host.replaceAllButton, host.tempParams);
        host.replaceAllButton.setImageResource(R.drawable.quickmenu_find_replaceall);

        host.replaceAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FindReplaceHelper finder = host.frHelper;

                // The search runs first so that matchCount is current; no dialog appears when
                // nothing matches.
                finder.find(false, false, false);
                if (finder.matchCount > 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(finder.activity);
                    // For example, 4 matches gives "Replace all '4' instances?".
                    builder.setMessage(new StringBuilder("Replace all '").append(finder.matchCount).append("' instances?").toString());
                    // The dialog can be cancelled and has only a positive button, which hands off
                    // to ReplaceAllListener.
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new ReplaceAllListener(finder));
                    builder.create().show();
                }
            }
        });

        // A freshly built replace menu starts its count at zero.
        host.frHelper.replaceCount = 0;

        // The same 75%-alpha tint as the filter FAB, also used for the input's box background.
        int tintPrimary = host.activity.backgroundColor;
        int tintSecondary = ColorUtils.setAlphaComponent(tintPrimary, (int) (Color.alpha(tintPrimary) * 0.75));
        ColorStateList tintList = ColorStateList.valueOf(tintSecondary);
        ViewCompat.setBackgroundTintList(host.replaceButton, tintList);
        ViewCompat.setBackgroundTintList(host.replaceAllButton, tintList);
        host.replaceInputLayout.setBoxBackgroundColor(tintSecondary);
    }
}
