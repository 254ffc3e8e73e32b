/*
 * Backs a list of hot-keyword strings: setItems swaps the list and refreshes, and getView reuses a
 * row's HotKeywordHolder through the view tag to fill its single TextView.
 */
package com.daltenix.client.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.context.DeviceAudioSetup;

import java.util.List;

public final class HotKeywordAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public HotKeywordAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// items stays null until setItems, so the list must not ask for a count before then.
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
		HotKeywordHolder hotKeyHolder;
		// A new row is inflated once and its TextView cached in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_order_platform_hot_keyword_layout, null);
			hotKeyHolder = new HotKeywordHolder();
			hotKeyHolder.keywordText = (TextView) convertView
					.findViewById(R.id.tvHotKeyword);
			convertView.setTag(hotKeyHolder);
		} else {
			hotKeyHolder = (HotKeywordHolder) convertView.getTag();
		}
		String hotKw = (String) items.get(position);

		hotKeyHolder.keywordText.setText(hotKw);

		// Only row 0 gets the transparent selector, and only when supportsApi18 is set.
		if (position == 0 && DeviceAudioSetup.supportsApi18) {
			convertView
					.setBackgroundResource(R.drawable.hot_keyword_item_selector_transparent);
		}

		return convertView;
	}
}
