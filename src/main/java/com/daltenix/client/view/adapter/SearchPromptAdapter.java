/*
 * Lists search suggestions, each a SearchPromptObject shown as a name and a hot value in one row.
 * The list starts empty and is replaced as a whole by setData, which also refreshes the view.
 */
package com.daltenix.client.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.SearchPromptObject;
import com.daltenix.client.context.DeviceAudioSetup;

import java.util.ArrayList;
import java.util.List;

public final class SearchPromptAdapter extends BaseAdapter {
	private List items;
	private Context context;


	public SearchPromptAdapter(Context context) {
		this.context = context;

		// Starting with an empty list lets the view ask for the size before any data arrives.
		items = new ArrayList();
	}

	public final void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}


	@Override
	public final int getCount() {
		return items.size();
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
		SearchPromptHolder holder;
		if (itemView == null) {
			itemView = View.inflate(context, R.layout.search_prompt_item, null);
			holder = new SearchPromptHolder();
			holder.name = (TextView) itemView
					.findViewById(R.id.tv_search_prompt_name);
			holder.hot = (TextView) itemView
					.findViewById(R.id.tv_search_prompt_hot);
			itemView.setTag(holder);
		} else {
			holder = (SearchPromptHolder) itemView.getTag();
		}
		SearchPromptObject object = (SearchPromptObject) items.get(position);
		holder.name.setText(object.name);
		holder.hot.setText(object.hot);

		if (DeviceAudioSetup.supportsApi18){
		    // Row 0 gets the transparent background only when it is bound into a parent with no
		    // children yet, so getChildCount() equals 0. Rebinding row 0 into a list that already
		    // has children skips it.
		    if(position == 0 && parent.getChildCount()==position){
		    	itemView.findViewById(R.id.ll_item_search_prompt).setBackgroundResource(R.drawable.list_item_bg_selector_transparent);

		    }
		}
		return itemView;
	}
}
