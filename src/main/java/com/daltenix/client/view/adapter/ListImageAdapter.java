/*
 * Shows image cards from a list fixed at construction. Each card is an ImageObject whose image URI
 * is loaded by Universal Image Loader, shown with its name. setMarqueeItem moves marquee scrolling
 * from the previously marked name to the name in the given view. The first binding of the last
 * cell posts a what-1025 Message once on the default EventBus.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class ListImageAdapter extends BaseAdapter {

	private Activity activity;
	private DisplayImageOptions imageOptions;
	private int count = 0;
	
	private List items;

	public ListImageAdapter(Activity activity,List items) {
		this.activity = activity;
		this.items = items;
		DisplayImageOptions.Builder img = new DisplayImageOptions.Builder();
		// Images are cached in memory and on disk and subsampled by powers of two. The ImageView
		// is cleared before each load, so a recycled cell does not show its old picture while the
		// new one loads.
		imageOptions = img.cacheInMemory().cacheOnDisc().resetViewBeforeLoading()
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.build();

		eventBus = EventBus.getDefault();
		refreshMessage = new Message();
		refreshMessage.what = 1025;
	}

	private EventBus eventBus;
	private Message refreshMessage;
	private boolean refreshPosted = false;
	
	/**
	 * Only one name scrolls at a time: the previous one goes back to an end ellipsis before the
	 * new one switches to marquee. A null view, or one without the name TextView, only resets the
	 * old marquee.
	 */
	public void setMarqueeItem(View view){
		if(lastTextView != null){
			lastTextView.setEllipsize(TextUtils.TruncateAt.END);
			lastTextView.postInvalidate();
		}
		if(view != null){
			TextView text = (TextView) view.findViewById(R.id.tvListImageItem);
			if(text != null){
				text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				lastTextView = text;
				lastTextView.postInvalidate();
			}
		}
	}
	
	/**
	 * The TextView currently set to marquee, or null before the first successful call.
	 */
	private TextView lastTextView;

	/**
	 * Not registered on the bus: the adapter only posts.
	 */
	public void onEvent(Message event) {

	}

	@Override
	public final int getCount() {
      // getView compares against this cached size to find the last cell.
      count = items.size();
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View itemView, ViewGroup parent) {
		ListImageHolder holder;
		if (itemView == null) {
			itemView = View.inflate(activity, R.layout.list_image_item, null);
			holder = new ListImageHolder();
			holder.image = (ImageView) itemView
					.findViewById(R.id.ivListImageItem);
			holder.name = (TextView) itemView
					.findViewById(R.id.tvListImageItem);
			itemView.setTag(holder);
		} else {
			holder = (ListImageHolder) itemView.getTag();
		}

		ImageObject imageObj = (ImageObject) items.get(position);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageObj.pic,
				holder.image, imageOptions, null);
		holder.name.setText(imageObj.name);
		// The first cell gets a transparent selector background; other cells are not changed here.
		if(position == 0){
			holder.image.setBackgroundResource(R.drawable.iv_bg_selector_transparent);
		}
		
		// Posted once, after the first binding of the last cell: ItemListFragment answers 1025 by
		// focusing the tab, which must not happen again while the grid is being browsed.
		if (position == count - 1 && !refreshPosted) {
			refreshPosted = true;
			eventBus.post(refreshMessage);
		}
		
		return itemView;
	}
}
