/*
 * Supplies a fixed 29-entry index, A to Z followed by three symbol entries, and talks to other
 * components over the default EventBus: it listens for message 1036 and posts message 1034 each
 * time its last entry is drawn.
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

import java.util.ArrayList;
import java.util.List;

public final class LetterIndexAdapter extends BaseAdapter {
	private boolean isSelectedFirst = false;
	private List list;
	private Context context;

	public LetterIndexAdapter(Context context) {
		EventBus.getDefault().register(this);
		this.context = context;
		list = new ArrayList();
		// Codes 65 to 90 are the ASCII letters A to Z.
		int j = 65;
		while (j <= 90) {
			list.add("" + (char) j);
			++j;
		}
		list.add("#");
		list.add("删");
		list.add("清");
	}

	public final void onEvent(Message msg) {
		if (msg.what == 1036) {
			// Never reset here, so after one 1036 message the first entry keeps its normal
			// background.
			isSelectedFirst = true;
		}
	}

	@Override
	public final int getCount() {
		return list.size();
	}

	@Override
	public final Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		TextView textView;
		view = View.inflate(context, R.layout.item_order_platform_letter_view,
				null);
		textView = (TextView) view.findViewById(R.id.tvSingerLetterView);
		textView.setText("" + list.get(i));
		// Only the first entry, drawn while the parent has no children yet, gets the transparent
		// selector, and only before message 1036 arrives.
		if (viewgroup.getChildCount() == i && i == 0 && !isSelectedFirst
				&& DeviceAudioSetup.supportsApi18) {
			textView
					.setBackgroundResource(R.drawable.hot_keyword_item_selector_transparent);
		}

		// the last letter has been laid out
		if (list.size() - 1 == i) {
			Message msg = new Message();
			msg.what = 1034;
			EventBus.getDefault().post(msg);
		}
		return view;
	}
}
