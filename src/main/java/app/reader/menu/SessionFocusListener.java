/*
 * Runs on the editor's next focus change and then removes itself, so it acts at most once per
 * attachment. With no file open it discards the stored session; otherwise it puts fileUri back
 * into the intent, applies it and shows the save button. The menu closes in both cases.
 */
package app.reader.menu;

import android.view.View;

public class SessionFocusListener implements View.OnFocusChangeListener
{
    public final TextMenu host;

    public SessionFocusListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onFocusChange(View v, boolean isFocused)
    {
        // A null fileUri means no document is open, so the stored session file and history
        // preferences are dropped.
        if (host.activity.fileUri == null)
        {
            // Clear session:
            host.outputFile.delete();
            host.prefsStore.clearPrefs("Text.History");
        }
        else
        {
            // Restore Intent data:
            host.activity.getIntent().setData(host.activity.fileUri);
            host.activity.applyUri(host.activity.fileUri);
            host.activity.showSaveButton();
        }

        host.closeMenu();

        // Remove OnFocusChangeListener so that onFocusChange() isn't called again:
        host.editor.setOnFocusChangeListener(null);
    }
}
