/*
 * Lists hot search keywords as text rows, binding each String from the list passed to setData. The
 * first time the last row is bound, it posts a what-1025 Message on the default EventBus, and only
 * once per adapter instance.
 */
package com.daltenix.client.view.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.context.DeviceAudioSetup;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class HotKeywordAdapter2 extends BaseAdapter {
	/**
	 * Must be set through setData before the list asks for its size; elements are cast to String
	 * when bound.
	 */
	private List items;
	private int count = 0;
	private Context context;

	private EventBus eventBus;
	private Message refreshMessage;
	/**
	 * Never reset, not even by setData, so a new data set does not trigger another post.
	 */
	private boolean refreshPosted = false;

	public HotKeywordAdapter2(Context context) {
		this.context = context;
		eventBus = EventBus.getDefault();
		refreshMessage = new Message();
		refreshMessage.what = 1025;

	}

	public final void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Not registered on the bus: the adapter only posts.
	 */
	public void onEvent(Message message) {

	}

	@Override
	public final int getCount() {
		// Caches the size so that getView can spot the last row; the check there relies on this
		// value being current.
		count = items.size();
		return count;
	}

	@Override
	public final Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View itemView, ViewGroup parent) {
		HotKeywordHolder2 holder;
		if (itemView == null) {
			itemView = View.inflate(context, R.layout.item_hot_keyword_layout,
					null);
			holder = new HotKeywordHolder2();
			holder.keywordView = (TextView) itemView
					.findViewById(R.id.tvHotKeyword);
			itemView.setTag(holder);
		} else {
			holder = (HotKeywordHolder2) itemView.getTag();
		}
		String keyword = (String) items.get(position);
		holder.keywordView.setText(keyword);

		// Reuses the single 1025 Message, posted once after the first binding of the last row.
		if (position == count - 1 && !refreshPosted) {
			refreshPosted = true;
			eventBus.post(refreshMessage);
		}
		
					// On supportsApi18 devices the first row gets a transparent selector
					// background.
					if(position == 0 && DeviceAudioSetup.supportsApi18){
						itemView.setBackgroundResource(R.drawable.hot_keyword_item_selector_transparent);
					}
				
		

		return itemView;
	}
}
