/*
 * Click handler for the add-all button. It copies every favourite song into the play queue and
 * reports how many were added, but only once MyMtvFragment has created its favourites page.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.utils.ToastUtils;

final class AddAllClickListener implements View.OnClickListener {

	private MyMtvFragment fragment;

	AddAllClickListener(MyMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (this.fragment.orderedFragment != null) {
			int count = FavoriteManager.getSongs()
					.size();
			// An empty favourites list adds nothing and shows no toast; with 8 songs the toast
			// reads 成功导入8首.
			if (count > 0) {
				PlaylistManager.getInstance().addAllToQueue(FavoriteManager.getSongs());
			}
			if (count < 0) {
				count = 0;
			}
			if (count > 0)
				ToastUtils.showToast("成功导入" + count + "首", false);
		}
	}
}
