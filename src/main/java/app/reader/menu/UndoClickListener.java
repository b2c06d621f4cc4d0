/*
 * Undo button handler: calls moveHistory(true), which reverts the latest edit still in effect.
 */
package app.reader.menu;

import android.view.View;

public class UndoClickListener implements View.OnClickListener {
	public final UndoManager undoManager;

	public UndoClickListener(UndoManager undoManager) {
		this.undoManager = undoManager;
	}

	@Override
	public void onClick(View v) {
		undoManager.moveHistory(true);
	}
}
