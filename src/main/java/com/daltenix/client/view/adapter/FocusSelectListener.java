/*
 * Marks a row's parent as selected while any view inside it holds focus, for the buttons of
 * MtvDetailAdapter rows.
 */
package com.daltenix.client.view.adapter;

import android.view.View;
import android.view.ViewGroup;

final class FocusSelectListener implements View.OnFocusChangeListener {
	FocusSelectListener(MtvDetailAdapter adapter) {
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
			// The parent is cast without a check, so the view must sit directly in a ViewGroup.
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup.findFocus() != null) {
				viewGroup.setSelected(true);
			} else {
				viewGroup.setSelected(false);
			}

	}
}
