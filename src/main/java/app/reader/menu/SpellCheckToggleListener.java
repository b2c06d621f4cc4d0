/*
 * Flips spellCheck and makes button2, tagView2 and the editor's input type reflect the new value.
 * The input type switches between auto-correct and no-suggestions.
 */
package app.reader.menu;

import android.text.InputType;
import android.view.View;

public class SpellCheckToggleListener implements View.OnClickListener
{
    public final TextMenu host;

    public SpellCheckToggleListener(TextMenu theHost)
    {
        host = theHost;
    }

    @Override
    public void onClick(View view)
    {
        host.spellCheck = !host.spellCheck;
        // Tints by the new value before the branches below.
        host.tintButton(host.button2, host.spellCheck);
        if (host.spellCheck)
        {
            host.tintButton(host.button2, true);
            host.tagView2.setText("Spell check: ON");
            // Both input types keep TYPE_TEXT_FLAG_MULTI_LINE so the editor still accepts line
            // breaks.
            host.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        else
        {
            host.tintButton(host.button2, false);
            host.tagView2.setText("Spell check: OFF");
            host.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
    }
}
