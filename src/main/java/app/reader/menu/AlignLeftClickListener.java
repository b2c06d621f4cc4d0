/*
 * Toggles left alignment of the editor text. A click while alignment is 3 untints button3 and
 * falls back to top-only gravity. Any other click lights button3, untints whichever of button1 or
 * button2 was active, and sets top-left gravity.
 */
package app.reader.menu;

import android.view.Gravity;
import android.view.View;

public class AlignLeftClickListener implements View.OnClickListener
{
    public final TextMenu host;

    public AlignLeftClickListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        // Alignment 1, 2 and 3 belong to button1, button2 and button3; 0 to none:
        if (host.alignment == 3)
        {
            host.tintButton(host.button3, false);
            host.alignment = 0;
            host.editor.setGravity(Gravity.TOP);
        }
        else
        {
            host.tintButton(host.button3, true);

            // Alignment 0 means no button is lit, so there is nothing to untint.
            if (host.alignment != 0)
            {
                host.tintButton(host.alignment == 1 ? host.button1 : host.button2, false);
            }

            host.alignment = 3;
            host.editor.setGravity(Gravity.TOP | Gravity.LEFT);
        }
    }
}
