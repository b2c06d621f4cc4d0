/*
 * After every edit of the find text, clears the input's underlines, restores the "Find" hint and
 * clears its error. When the replace menu exists, it also resets the replace hint and error and
 * sets replaceCount to 0, so counting restarts for the new search.
 */
package app.reader.menu;

import android.text.Editable;
import android.text.TextWatcher;

public class FindTextWatcher implements TextWatcher
{
    public final TextMenu host;

    public FindTextWatcher(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void afterTextChanged(Editable arg0)
    {
        host.clearUnderlines(host.findInput);
        host.findInputLayout.setHint("Find");
        host.findInputLayout.setError(null);
        // replaceInputLayout stays null until ReplaceMenuBuilder has built the replace controls.
        if (host.replaceInputLayout != null)
        {
            host.replaceInputLayout.setHint("Replace");
            host.replaceInputLayout.setError(null);
            host.frHelper.replaceCount = 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
    }
}
