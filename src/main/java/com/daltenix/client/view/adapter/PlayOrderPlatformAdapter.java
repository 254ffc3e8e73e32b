/*
 * Lists named ImageObject entries and coordinates with other components over the default EventBus.
 * When the last row is drawn while isLoadMore is set, it posts message 1034. Message 1033 stops
 * those posts and lets row 0 take the transparent background, and message 1035 restores both
 * flags. setItems replaces the list and redraws.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.context.DeviceAudioSetup;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class PlayOrderPlatformAdapter extends BaseAdapter {
	private List items;
	private Activity activity;
	/**
	 * While true, row 0 keeps its normal background; message 1033 clears it.
	 */
	private boolean isSelectedFirst = true;

	/**
	 * Gates the 1034 post from the last row; both constructors leave it true.
	 */
	private boolean isLoadMore = true;

	public PlayOrderPlatformAdapter(Activity activity, List items) {
		// Registering routes posted Message events to onEvent.
		EventBus.getDefault().register(this);
		this.activity = activity;
		this.items = items;
	}

	public PlayOrderPlatformAdapter(Activity activity, List items,
			boolean mode) {
		EventBus.getDefault().register(this);
		this.activity = activity;
		this.items = items;
		isLoadMore = true;
	}

	public final void onEvent(Message msg) {
		if (msg.what == 1033) {
			isLoadMore = false;
			isSelectedFirst = false;
		}

		else if (msg.what == 1035) {
			isSelectedFirst = true;
			isLoadMore = true;
		}
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		PlayOrderPlatformHolder platformHolder;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.item_list_play_order_platform, null);
			platformHolder = new PlayOrderPlatformHolder();
			platformHolder.nameText = ((TextView) convertView
					.findViewById(R.id.tv_item_order_platform_list));
			convertView.setTag(platformHolder);
		} else {
			platformHolder = (PlayOrderPlatformHolder) convertView.getTag();
		}

		ImageObject item = (ImageObject) items.get(position);

		platformHolder.nameText.setText(item.name);
		// Row 0 gets the transparent background only after message 1033 and only on supportsApi18
		// devices.
		if (!isSelectedFirst && position == 0 && DeviceAudioSetup.supportsApi18) {
			convertView.findViewById(R.id.rl_order_platform_item)
					.setBackgroundResource(
							R.drawable.list_item_bg_selector_transparent);
		}

		// getView runs again on every redraw, so 1034 can be posted many times until 1033 clears
		// isLoadMore.
		if (position == items.size() - 1 && isLoadMore) {
			Message msg = new Message();
			msg.what = 1034;
			EventBus.getDefault().post(msg);
		}

		return convertView;
	}
}
