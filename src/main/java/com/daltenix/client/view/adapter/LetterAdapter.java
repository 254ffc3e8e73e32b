/*
 * Supplies a fixed 29-entry set of letter keys, A to Z followed by three extra entries, each shown
 * as a single text cell.
 */
package com.daltenix.client.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.context.DeviceAudioSetup;

import java.util.ArrayList;
import java.util.List;

public final class LetterAdapter extends BaseAdapter {
	private Context context;
	private List letters;

	public LetterAdapter(Context context) {
		super();
		this.context = context;
		letters = new ArrayList();
		// Codes 65 to 90 are 'A' to 'Z' and fill positions 0 to 25; the three entries added after
		// take positions 26 to 28.
		for (int i = 65; i <= 90; i++) {
			letters.add(String.valueOf((char) i));
		}
		letters.add("#");
		letters.add("删");
		letters.add("清");
	}

	@Override
	public final int getCount() {
		return letters.size();
	}

	@Override
	public final Object getItem(int position) {
		return letters.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh cell and ignores convertView, so no holder is needed.
		View view = View.inflate(context, R.layout.item_singer_letter_view,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tvSingerLetterView);
		tv.setText("" + letters.get(position));
        // Only the first cell, A, gets the transparent selector, and only on supportsApi18
        // devices.
        if(position == 0 && DeviceAudioSetup.supportsApi18){
        	tv.setBackgroundResource(R.drawable.hot_keyword_item_selector_transparent);
        }
		return view;
	}

}
