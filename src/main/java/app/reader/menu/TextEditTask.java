/*
 * Records one editor change in the persisted undo history, running on the undo manager's
 * single-thread executor. It either merges the change into the latest record (continued typing,
 * repeated deletes) or takes the next step number, then writes the record under that number. With
 * ignoreChanges set it skips merging, appends the activity's charset name and rewrites the
 * previous record's trailing field with pendingText.
 */
package app.reader.menu;

import android.view.View;

import sift.text.MainActivity;

public class TextEditTask implements Runnable {
	public MainActivity activity;
	/**
	 * As the watcher passes them, lastCursor is the change start, cursorPos the end of the
	 * replaced text and textLength the end of the new text.
	 */
	public int cursorPos;
	public int lastCursor;
	public int textLength;
	public String deletedText;
	public String insertedText;
	public UndoManager undoManager;

	public TextEditTask(MainActivity activity, int lastCursor, int cursorPos, int textLength, String deletedText, String insertedText) {
		this.activity = activity;
		this.undoManager = activity.undoManager;
		this.lastCursor = lastCursor;
		this.cursorPos = cursorPos;
		this.textLength = textLength;
		this.deletedText = deletedText;
		this.insertedText = insertedText;
	}

	@Override
	public void run() {
		boolean update = true;
		int lastStep = undoManager.stepStore.getInt(activity.cacheKey, "lastStep", 0);
		final boolean first = (lastStep==0);
		
		// This task runs off the UI thread, so view changes are posted; a new edit shows undo and
		// hides redo and the counter.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ( first )
					undoManager.editor.setHint(null);
				undoManager.undoButton.setVisibility(View.VISIBLE);
				undoManager.redoButton.setVisibility(View.INVISIBLE);
				undoManager.undoCounterView.setVisibility(View.GONE);
			}
		});
		
		if ( !undoManager.ignoreChanges ) {
			int rootStep = undoManager.findRootStep(lastStep);
			// Merging happens only onto an edit record (its first field is its own number), not
			// onto an undo pointer; if nothing is stored, the default gives prevTextLength -1,
			// which no cursorPos equals.
			if ( rootStep==lastStep ) {
				String prevStep = undoManager.stepStore.getString(activity.cacheKey, Integer.toString(rootStep), ",-1,-1,-1,,");
				int i1 = prevStep.indexOf(",") + 1; // int indexOf(String str, int fromIndex)
				int i2 = prevStep.indexOf(",", i1);
				int prevLastCursor = Integer.parseInt(prevStep.substring(i1, i2));
				i1 = i2 + 1;
				i2 = prevStep.indexOf(",", i1);
				int prevCursorPos = Integer.parseInt(prevStep.substring(i1, i2));
				i1 = i2 + 1;
				i2 = prevStep.indexOf(",", i1);
				int prevTextLength = Integer.parseInt(prevStep.substring(i1, i2));
				// Merging also needs this change's replaced range to end exactly where the
				// previous new text ended.
				if ( cursorPos==prevTextLength ) {
					i1 = i2 + 1;
					// Text fields are cut by length rather than by comma, since they may contain
					// commas: the deleted length is prevCursorPos - prevLastCursor and the
					// inserted length is prevTextLength - prevLastCursor.
					String prevDeletion = prevStep.substring(i1, i1 + prevCursorPos - prevLastCursor );
					i1 += prevCursorPos - prevLastCursor + 1; // skip the deleted text and its delimiter
					String prevInsertion = prevStep.substring(i1, i1 + prevTextLength - prevLastCursor);
					
					if ( (prevTextLength>prevCursorPos) && (textLength>cursorPos) ) { // insertion that is not replace
						if ( lastCursor!=prevLastCursor ) {
							// Example: after "3,5,5,7,,ab", typing c at 7 gives lastCursor 7,
							// cursorPos 7 and textLength 8; "abc" is all letters, so the record
							// becomes "3,5,5,8,,abc". A typed space also merges, but the next
							// letter after it starts a new step.
							if ( lastCursor==prevTextLength ) {
								char[] seq = new StringBuilder(prevInsertion).append(insertedText).toString().toCharArray();
								boolean allLetterDigit = true;
								for( char c : seq ) {
									if( !Character.isLetterOrDigit(c) ) {
										allLetterDigit = false;
										break;
									}
								}
								if( allLetterDigit || insertedText.equals(" ") ) {
									this.lastCursor = prevLastCursor;
									cursorPos = prevCursorPos;
									deletedText = prevDeletion;
									insertedText = new StringBuilder(prevInsertion).append(insertedText).toString();
									update = false;
								}							
							}
						} else {
							// With the same start, a rewrite of the previous insertion keeps that
							// record's replaced end and deleted text and takes the new inserted
							// text.
							cursorPos = prevCursorPos;
							deletedText = prevDeletion;
							update = false;
						}
					} else if ( prevTextLength<prevCursorPos ) { // deletion that is not replace
						if ( textLength<cursorPos ) {
							if ( lastCursor==prevLastCursor ) { // lets merge all when delete is done with delete button
								cursorPos = prevCursorPos;
								deletedText = prevDeletion;
								update = false;
							} else if ( (lastCursor==textLength) && (prevLastCursor==prevTextLength) ) { // and same with backspace button
								cursorPos = prevCursorPos;
								deletedText = deletedText + prevDeletion;
								update = false;
							}
						}
					}
				}
			}
		}

		if( update ) {
			lastStep++;
			undoManager.stepStore.putInt(activity.cacheKey, "lastStep", lastStep);
		}
		
		// Record layout: own step number (so the record is its own root), start, replaced end, new
		// end, deleted text, inserted text.
		String step = lastStep + "," + lastCursor + "," + cursorPos + "," + textLength + "," + deletedText + "," + insertedText;
		if( undoManager.ignoreChanges ) {
			undoManager.ignoreChanges = false;
			if( lastStep>0 ) {
				int rootStep = undoManager.findRootStep(lastStep - 1);
				String prevStep = undoManager.stepStore.getString(activity.cacheKey, Integer.toString(rootStep), "0,0,0,0,,");
				int i1 = prevStep.indexOf(",") + 1;                 // int indexOf(String str, int fromIndex)
				int i2 = prevStep.indexOf(",", i1);
				int start = Integer.parseInt(prevStep.substring(i1, i2));
				i1 = i2 + 1;
				i2 = prevStep.indexOf(",", i1);
				int newStart = Integer.parseInt(prevStep.substring(i1, i2));
				i1 = i2 + 1;
				i2 = prevStep.indexOf(",", i1);
				int end = Integer.parseInt(prevStep.substring(i1, i2));
				// i1 lands just past the previous record's inserted text, where the trailing field
				// begins.
				i1 = i2 + 1 + (newStart - start) + 1;               // "+1" for the delimiter between deleted and inserted text
				i1 += end - start;
				prevStep = prevStep.substring(0, i1) + "," + undoManager.pendingText;
				undoManager.stepStore.putString(activity.cacheKey, Integer.toString(lastStep - 1), prevStep);
			}
			step += "," + activity.charset.displayName();
		}
		undoManager.stepStore.putString(activity.cacheKey, Integer.toString(lastStep), step);
	}
}
