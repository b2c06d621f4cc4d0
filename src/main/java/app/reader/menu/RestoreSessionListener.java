/*
 * Restores the saved document by pointing the activity's fileUri at documentUri and constructing a
 * FileLoader for the activity, which is not kept. It then shows the quick menu, hides item 2,
 * relabels the first tag "Delete session" with its animation, and confirms with a toast.
 */
package app.reader.menu;

import android.view.View;
import android.widget.Toast;

import app.file.io.FileLoader;

public class RestoreSessionListener implements View.OnClickListener
{
    public final TextMenu host;

    public RestoreSessionListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.activity.fileUri = host.documentUri;
        new FileLoader(host.activity);

        host.quickMenuLayout.setVisibility(View.VISIBLE);
        host.itemLayout2.setVisibility(View.GONE);
        host.tagView1.setText("Delete session");
        host.tagView1.startAnimation(host.tagAnimation);

        Toast.makeText(host.context, "Text restored.", Toast.LENGTH_LONG).show();
    }
}
