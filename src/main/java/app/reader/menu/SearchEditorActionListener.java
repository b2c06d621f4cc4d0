/*
 * Handles the keyboard's search action in the find input. It clears focus, hides the soft keyboard
 * and runs the same find(true, false, false) as FindClickListener.
 */
package app.reader.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    public final TextMenu host;

    public SearchEditorActionListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            host.findInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow needs the token of a window holding the focused input, so it
            // takes it from findInput.
            imm.hideSoftInputFromWindow(host.findInput.getWindowToken(), 0);

            host.frHelper.find(true, false, false);

            // Returning true consumes the search action, while other actions return false and get
            // their default handling.
            return true;
        }
        return false;
    }
}
