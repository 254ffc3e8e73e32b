/*
 * Click handler for the delete-duplicates button; it forwards to the favourites page and does
 * nothing before that page exists.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class DeleteRepeatClickListener implements View.OnClickListener {

	private MyMtvFragment fragment;

	DeleteRepeatClickListener(MyMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (this.fragment.orderedFragment != null) {
			this.fragment.orderedFragment.deleteRepeat();
		}
	}
}
