/*
 * Moves the activated column left or right on D-pad presses, and consumes the key only when the
 * move stays inside the button row.
 */
package com.daltenix.client.controller;

import android.view.KeyEvent;
import android.view.View;

final class ListKeyListener implements View.OnKeyListener {
	private ListFocusController owner;

	ListKeyListener(ListFocusController owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int newIndex = -1;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				newIndex = owner.columnIndex - 1;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				newIndex = owner.columnIndex + 1;
				break;
			}

			// At column 0, LEFT gives -1 and the key is passed on; any other key keeps -1 and is
			// not consumed.
			if (newIndex >= 0 && newIndex < owner.buttonIds.length) {
				owner.selectColumn(newIndex);
				return true;
			}
		}
		return false;
	}
}
