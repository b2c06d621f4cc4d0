/*
 * Keeps a persistent undo/redo history for the activity's editor. A TextWatcher captures each
 * change's range and its old and new text, autosaves, and hands records to TextEditTask on a
 * single-thread executor. Records are comma-separated strings in a PrefsHelper under the
 * activity's cacheKey, keyed by step number, with "lastStep" holding the current step. An undo
 * appends a pointer record naming the step now in effect, a redo steps lastStep back over those
 * pointers, and moveHistory replays the stored text into the editor.
 */
package app.reader.menu;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import sift.text.MainActivity;
import sift.text.R;

public class UndoManager {

    public EditText editor;
    /**
     * When set, the watcher saves even an unchanged edit and skips bracket pairing, and
     * TextEditTask skips merging, stores the charset with the step and clears the flag.
     */
    public boolean ignoreChanges;
    /**
     * Written by TextEditTask as the trailing field of the previous record when ignoreChanges is
     * set.
     */
    public String pendingText = "";
    /**
     * Cleared before edits the manager makes itself (bracket pair fix-up, undo/redo replay) so the
     * watcher records none of them; the watcher sets it back on the next autosaved change.
     */
    public boolean recordChanges = true;
    public FloatingActionButton undoButton;
    public FloatingActionButton redoButton;
    public TextView undoCounterView;
    public Executor executor;
    public MainActivity activity;
    public PrefsHelper stepStore;
    public TextWatcher watcher = new TextWatcher() {
        // Filled by beforeTextChanged and onTextChanged for the change in progress and read in
        // afterTextChanged: changeStart..changeEnd is the replaced old range and
        // changeStart..changeNewEnd the new text.
        String textAfter, textBefore;
        int changeStart, changeEnd, changeNewEnd;

        @Override
        public void afterTextChanged(Editable s) {
            boolean deletePair = false;
            if (!activity.readOnly) {
                // Only a recorded change is widened: undo and redo put back text as it was.
                if ( !ignoreChanges && recordChanges ) {
                    // A single typed bracket or quote is widened to its pair before recording.
                    // changeNewEnd grows by one, so the recorded new end covers both characters.
                    switch (textAfter) { // addCharAtCursor
                        case "[":
                            textAfter = "[]";
                            deletePair = true;
                            changeNewEnd++;
                            break;
                        case "(":
                            textAfter = "()";
                            deletePair = true;
                            changeNewEnd++;
                            break;
                        case "{":
                            textAfter = "{}";
                            deletePair = true;
                            changeNewEnd++;
                            break;
                        case "\"": // " == &quot;
                            textAfter = "\"\"";
                            deletePair = true;
                            changeNewEnd++;
                    }
                }
                // While autosave is off, a change only switches it back on and is neither saved
                // nor recorded.
                if (activity.autosaveEnabled) {
                    // A change that leaves the same text, such as retyping a selected letter, is
                    // skipped unless ignoreChanges forces it.
                    if ( !textAfter.equals(textBefore) || ignoreChanges ) {
                        activity.fileSaver.save();
                        if ( recordChanges ) {
                            TextEditTask task = new TextEditTask(activity, changeStart, changeEnd, changeNewEnd, textBefore, textAfter);
                            executor.execute(task);
                        }
                    }
                    if ( !recordChanges )
                        recordChanges = true;
                } else
                    activity.autosaveEnabled = true;
                // Example: typing ( at 5 makes changeNewEnd 7 after the bump, so 5..6 becomes ()
                // and the cursor goes to 6. The pair is already recorded, so this nested change is
                // not.
                if ( deletePair ) { // delete extra character and reposition cursor
                    recordChanges = false;
                    // changeNewEnd - 1 is the typed character's end before the bump, so only that
                    // character becomes the pair.
                    editor.getText().replace(changeStart, changeNewEnd - 1, textAfter);
                    editor.setSelection(changeNewEnd - 1);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            changeStart = start;
            changeEnd = start + count;
            // This runs before the editable changes, so the old text can still be read here.
            textBefore = s.subSequence(changeStart, changeEnd).toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeNewEnd = start + count;
            textAfter = s.subSequence(start, changeNewEnd).toString();
        }
    };

    /**
     * Restores button state from the stored history: undo shows unless the latest record points to
     * step 0, and redo plus the counter show when the latest record is an undo pointer rather than
     * its own edit.
     */
    public UndoManager(MainActivity activity) {
        Context context = MainActivity.appContext;
        this.activity = activity;
        undoButton = this.activity.findViewById(R.id.undo);
        undoButton.setOnClickListener(new UndoClickListener(this));
        undoCounterView = this.activity.findViewById(R.id.undoCounter);
        redoButton = this.activity.findViewById(R.id.redo);
        redoButton.setOnClickListener(new RedoClickListener(this));
        stepStore = new PrefsHelper();
        editor = this.activity.editor;
        editor.addTextChangedListener(watcher);

        int lastStep = stepStore.getInt(this.activity.cacheKey, "lastStep", 0);
        int prevStep = getPrevStep(lastStep);
        if (prevStep != 0)
            undoButton.setVisibility(View.VISIBLE);
        if (prevStep != lastStep) {
            redoButton.setVisibility(View.VISIBLE);
            undoCounterView.setVisibility(View.VISIBLE);
            // The counter counts undone edits, since each undo raises lastStep and lowers the
            // pointer by one; for example lastStep 5 pointing to 1 shows (5 - 1) / 2 = 2.
            undoCounterView.setText(String.valueOf((lastStep - prevStep) / 2));
        }

        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Follows getPrevStep until a record points to itself; for example record 5 = "1," with edit
     * record 1 gives findRootStep(5) = 1.
     */
    public int findRootStep(int fromStep) {
        while(true) {
            int toStep = getPrevStep(fromStep);
            if (toStep==fromStep)
                return toStep;
            else
                fromStep = toStep;
        }
    }

    /**
     * Returns the first field of record fromStep, which is its own number for an edit or the step
     * an undo pointer names; 0 maps to 0 without a lookup.
     */
    public int getPrevStep(int fromStep) {
        int toStep = 0;
        if (fromStep!=0) {
            String step = stepStore.getString(activity.cacheKey, Integer.toString(fromStep), null);
            toStep = Integer.valueOf(step.substring(0, step.indexOf(",")));
        }
        return toStep;
    }

    /**
     * Undo appends a pointer record and redo drops back over one; either way the edit whose root
     * differs between the state before and after the move is replayed, and recordChanges is
     * cleared so that replay is not recorded.
     */
    public void moveHistory(boolean up) { // true = Undo | false = Redo
    	int lastStep = stepStore.getInt(activity.cacheKey, "lastStep", 0);
        recordChanges = false;
        int rootStep = findRootStep(lastStep);
        int toStep;
        if (up) {
        	// Example: with edits at steps 1 to 3 and lastStep 3, undo writes record 4 = "2,", the
        	// next undo writes 5 = "1,", and a third writes 6 = "0," and hides undo.
        	lastStep += 1;
            toStep = getPrevStep(lastStep - 1) - 1;
            redoButton.setVisibility(View.VISIBLE);
            if (toStep == 0) {
                undoCounterView.setVisibility(View.GONE);
                undoButton.setVisibility(View.INVISIBLE);
            } else {
                undoCounterView.setVisibility(View.VISIBLE);
                undoCounterView.setText(String.valueOf((lastStep - toStep) / 2));
            }
            stepStore.putInt(activity.cacheKey, "lastStep", lastStep);
            stepStore.putString(activity.cacheKey, Integer.toString(lastStep), toStep + ",");
        } else {
        	// Redo from lastStep 5 moves to 4, whose pointer is 2, so the counter reads (4 - 2) /
        	// 2 = 1; reaching an edit record, whose pointer equals itself, hides redo.
        	lastStep -= 1;
            toStep = getPrevStep(lastStep);
            undoButton.setVisibility(View.VISIBLE);
            if (toStep == lastStep) {
                undoCounterView.setVisibility(View.GONE);
                redoButton.setVisibility(View.INVISIBLE);
            } else {
                undoCounterView.setVisibility(View.VISIBLE);
                undoCounterView.setText(String.valueOf((lastStep - toStep) / 2));
            }
            stepStore.putInt(activity.cacheKey, "lastStep", lastStep);
        }
        int rootTargetStep = findRootStep(toStep);
        int start;
    	int end;
    	int newEnd;
        String text;
        String step;
        // When the root before the move is newer (undo), its deleted text goes back over its new
        // range; here newEnd holds the replaced end (field 3) and end holds the new end (field 4).
        if (rootStep > rootTargetStep) { // move to .toEdit step
            step = stepStore.getString(activity.cacheKey, Integer.toString(rootStep), null);
            int i1 = step.indexOf(",") + 1; // int indexOf(String str, int fromIndex)
            int i2 = step.indexOf(",", i1);
            start = Integer.parseInt(step.substring(i1, i2));
            i1 = i2 + 1;
            i2 = step.indexOf(",", i1);
            newEnd = Integer.parseInt(step.substring(i1, i2));
            i1 = i2 + 1;
            i2 = step.indexOf(",", i1);
            end = Integer.parseInt(step.substring(i1, i2));
            i1 = i2 + 1;
            text = step.substring(i1, i1 + newEnd - start);
        } else { // move to .fromEdit step
            // Otherwise (redo) the target root's inserted text replaces its old range start..end,
            // and the cursor goes to its new end.
            step = stepStore.getString(activity.cacheKey, Integer.toString(rootTargetStep), null);
            int i1 = step.indexOf(",") + 1;
            int i2 = step.indexOf(",", i1);
            start = Integer.parseInt(step.substring(i1, i2));
            i1 = i2 + 1;
            i2 = step.indexOf(",", i1);
            end = Integer.parseInt(step.substring(i1, i2));
            i1 = i2 + 1;
            i2 = step.indexOf(",", i1);
            newEnd = Integer.parseInt(step.substring(i1, i2));
            i1 = i2 + 1 + (end - start) + 1; // "+1" for the delimiter between deleted and inserted text
            text = step.substring(i1, i1 + newEnd - start);
        }

        // Looks for a trailing field after the target root's inserted text and loads it as the
        // charset; for example "7,2,2,5,,abc,UTF-8" puts charsetDelimiter at 12, its last comma,
        // while the default "0,0,0,0,," gives 9 against a last comma at 8.
        step = stepStore.getString(activity.cacheKey, Integer.toString(rootTargetStep), "0,0,0,0,,");
        int i1 = step.indexOf(",") + 1;                 // int indexOf(String str, int fromIndex)
        int i2 = step.indexOf(",", i1);
        int stepStart = Integer.parseInt(step.substring(i1, i2));
        i1 = i2 + 1;
        i2 = step.indexOf(",", i1);
        int stepEnd = Integer.parseInt(step.substring(i1, i2));
        i1 = i2 + 1;
        i2 = step.indexOf(",", i1);
        int charsetDelimiter = i2 + 1 + (stepEnd - stepStart) + 1; // "+1" for the delimiter between deleted and inserted text
        charsetDelimiter += Integer.parseInt(step.substring(i1, i2)) - stepStart;

        if (step.lastIndexOf(",") == charsetDelimiter) { // .charset
            Charset charset = Charset.forName(step.substring(charsetDelimiter + 1));
            if (charset != null) {
                activity.charset = charset;
                if (activity.menuController.menuState == TextMenu.FONT) {
                    if (charset== StandardCharsets.UTF_8)
                        activity.menuController.tagView1.setText("Unicode UTF-8");
                    else
                        activity.menuController.tagView1.setText(new StringBuilder("Charset: ").append(activity.charset.displayName()).toString());
                }
            }
        }

        editor.getText().replace(start, end, text); // replace the range bounded by start and end with text
        editor.setSelection(newEnd);
        // When the replayed text is an auto-added pair, the cursor goes between its two
        // characters.
        if ( text.equals("\"\"") || text.equals("()") || text.equals("[]") || text.equals("{}") ) // jump back from cursor auto-added character
            editor.setSelection(newEnd - 1);

        if (up) {
            if (rootStep < rootTargetStep && rootTargetStep < findRootStep(toStep - 1))
                moveHistory(true); // run undo again if on a modified row
        } else { // redo
            if (rootStep > rootTargetStep && rootTargetStep > findRootStep(lastStep - 1))
                moveHistory(false); // run redo again if on a modified row
        }
    }
}
