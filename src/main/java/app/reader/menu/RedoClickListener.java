/*
 * Redo button handler: calls moveHistory(false), which reapplies the most recently undone edit.
 */
package app.reader.menu;

import android.view.View;

public class RedoClickListener implements View.OnClickListener {
	public final UndoManager undoManager;

	public RedoClickListener(UndoManager undoManager) {
		this.undoManager = undoManager;
	}

	@Override
	public void onClick(View v) {
		undoManager.moveHistory(false);
	}
}
