/*
 * Discards the saved text session by deleting the output file and clearing the Text.History
 * preferences, then confirms with a toast and closes the menu.
 */
package app.reader.menu;

import android.view.View;
import android.widget.Toast;

public class DeleteHistoryListener implements View.OnClickListener
{
    public final TextMenu host;

    public DeleteHistoryListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.outputFile.delete();
        host.prefsStore.clearPrefs("Text.History");
        Toast.makeText(host.context, "Text deleted.", Toast.LENGTH_LONG).show();
        host.closeMenu();

        // Remove session from view:
        host.editor.setOnFocusChangeListener(null);
        // Only when a file is open are its URI dropped, autosave switched off and the editor
        // emptied.
        if (host.activity.fileUri != null)
        {
            host.activity.fileUri = null;
            host.activity.autosaveEnabled = false;
            host.editor.setText(null);
        }
    }
}
