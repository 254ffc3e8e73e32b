/*
 * Shows singers as picture and name cells loaded with Universal Image Loader. The adapter
 * registers itself on the default EventBus when built and must be taken off through unregister;
 * messages 1030 and 1031 switch an enabled flag on and off. While enabled and holding more than
 * one singer, it highlights the first cell and posts a what-1032 Message whenever the last cell is
 * bound.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.context.DeviceAudioSetup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class SingerAdapter extends BaseAdapter {

	private Activity activity;
	private List singers;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Starts true; only messages 1030 and 1031 arriving through onEvent change it.
	 */
	private boolean enabled = true;

	public SingerAdapter(Activity activity) {
		this.activity = activity;
		EventBus.getDefault().register(this);
		singers = new ArrayList();

		DisplayImageOptions.Builder img = new DisplayImageOptions.Builder();
		// Images are cached in memory and on disk and subsampled by powers of two.
		imageOptions = img.cacheInMemory().cacheOnDisc()
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.build();
	}
	
	public final void onEvent(Message msg){
		// Other message codes are ignored.
		switch (msg.what) {
		case 1030:
			enabled = true;
			break;
		case 1031:
			enabled = false;
			break;
		}
	}

	/**
	 * Takes the adapter off the bus; the owner calls it when its screen goes away.
	 */
	public final void unregister() {
		EventBus.getDefault().unregister(this);
	}

	public final void setData(List singers) {
		this.singers = singers;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return singers.size();
	}

	@Override
	public final Object getItem(int position) {
		return singers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View itemView, ViewGroup parent) {
		SingerHolder holder;
		if (itemView == null) {
			itemView = View.inflate(activity, R.layout.singer_item, null);
			holder = new SingerHolder();
			holder.image = (ImageView) itemView
					.findViewById(R.id.ivSingerItem);
			holder.name = (TextView) itemView
					.findViewById(R.id.tvSingerItemName);
			itemView.setTag(holder);
		} else {
			holder = (SingerHolder) itemView.getTag();
		}
		ImageObject imageObj = (ImageObject) singers.get(position);
		
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageObj.pic,
				holder.image, imageOptions, null);
		holder.name.setText(imageObj.name);
		
        // Needs more than one singer, so a single cell never gets the transparent background.
        if(position == 0 && singers.size() > 1 && enabled && DeviceAudioSetup.supportsApi18){
        	holder.image.setBackgroundResource(R.drawable.iv_bg_selector_transparent);
        }
        
        // the last item is being shown: notify subscribers
        if( enabled && ((singers.size() - 1) == position) && singers.size() > 1){
        	// A new Message is built on each call, so every binding of the last cell posts again:
        	// with ten singers, each bind of position 9 posts 1032.
        	Message msgSinger = new Message();
    		msgSinger.what = 1032;
    		EventBus.getDefault().post(msgSinger);  		
        }

		return itemView;
	}
}
