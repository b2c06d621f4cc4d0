/*
 * Opens the page menu on click through host.openPageMenu, holding no state of its own.
 */
package app.reader.menu;

import android.view.View;

public class PageMenuClickListener implements View.OnClickListener
{
    public final TextMenu host;

    public PageMenuClickListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.openPageMenu();
    }
}
