/*
 * Adapter for a page of songs, each row showing its number, name, artist, a local-cache marker and
 * play, queue and favorite buttons. getView fills an MtvDetailHolder kept in the row's tag and
 * attaches new PlayClickListener, OrderClickListener and FavoriteClickListener instances bound to
 * the row's song; these read favoriteManager, orderManager, orderFrom and activity from this
 * adapter when clicked. One shared FocusSelectListener highlights a row while one of its buttons
 * has focus.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.utils.CacheFiles;

import java.util.ArrayList;
import java.util.List;

public final class MtvDetailAdapter extends BaseAdapter {
	private final static int PLAY = 0;
	private final static int ADD = 1;
	private final static int FAVORITE = 2;
	/**
	 * Screen the songs came from; the listeners map 1 to 4 to analytics labels and any other value
	 * to an empty label.
	 */
	int orderFrom = -1;
	FavoriteManager favoriteManager;
	PlaylistManager orderManager;
	Activity activity;
	private List mtvs;
	private int pageSize;
	private int pageIndex;
	/**
	 * Button index to activate in every row, compared with PLAY, ADD and FAVORITE; it stays -1 in
	 * this class, so no button is activated.
	 */
	private int selected = -1;
	private View.OnFocusChangeListener focusListener = new FocusSelectListener(this);

	public MtvDetailAdapter(Activity acty, int pageSize, int orderFrom) {
		activity = acty;
		this.mtvs = new ArrayList();
		this.favoriteManager = FavoriteManager.getInstance();
		this.orderManager = PlaylistManager.getInstance();
		// Numbering uses 8 rows per page whatever pageSize the caller passes.
		this.pageSize = 8;
		this.orderFrom = orderFrom;
	}

	public final void setMtvs(List mtvs) {
		this.mtvs = mtvs;
		notifyDataSetChanged();
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public final int getCount() {
		return mtvs.size();
	}

	@Override
	public final Object getItem(int i) {
		return mtvs.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		MtvDetailHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.item_order_platform_song, null);
			holder = new MtvDetailHolder();
			holder.indexText = (TextView) convertView
					.findViewById(R.id.tvDetailMtvSerialIndex);
			holder.artistText = (TextView) convertView
					.findViewById(R.id.tvDetailMtvArtist);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tvDetailMtvName);
			holder.addButton = convertView.findViewById(R.id.btMtvAdd);
			holder.singButton = convertView.findViewById(R.id.btMtvSing);
			holder.favoriteButton = convertView
					.findViewById(R.id.btMtvAddtoMysong);
			holder.localButton = convertView
					.findViewById(R.id.btPlatformDetailMtvLocal);
			convertView.setTag(holder);
		} else {
			holder = (MtvDetailHolder) convertView.getTag();
		}
		final Mtv mtv = (Mtv) mtvs.get(position);

		// Page-wide 1-based number: page 2, row 0 gives (2 - 1) * 8 + 0 + 1 = 9. pageIndex starts
		// at 0, so setPageIndex must run before the first draw.
		holder.indexText.setText(String.valueOf((this.pageIndex - 1)
				* this.pageSize + position + 1));

		holder.nameText.setText(mtv.name);

		holder.artistText.setText(mtv.artist);
		holder.singButton.setActivated(this.selected == PLAY);
		holder.addButton.setActivated(this.selected == ADD);
		holder.favoriteButton.setActivated(this.selected == FAVORITE);

		// The local marker shows when the cache holds the song's rid with a .data suffix.
		if (CacheFiles.hasCache(mtv.rid + ".data")) {
			holder.localButton.setVisibility(View.VISIBLE);
		} else {
			holder.localButton.setVisibility(View.INVISIBLE);
		}

		holder.addButton.setOnClickListener(new OrderClickListener(this, mtv));

		holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this,
				mtv));
		holder.singButton.setOnClickListener(new PlayClickListener(this, mtv));

		holder.singButton.setOnFocusChangeListener(this.focusListener);
		holder.addButton.setOnFocusChangeListener(this.focusListener);
		holder.favoriteButton.setOnFocusChangeListener(this.focusListener);
		return convertView;

	}

}
