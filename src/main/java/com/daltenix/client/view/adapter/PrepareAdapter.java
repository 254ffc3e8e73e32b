/*
 * Shows one page of the PlaylistManager queue, seven songs per page, with sing, top and delete
 * buttons on each row. Each bind gives the buttons listeners holding this adapter and the row
 * index. Those listeners compute the queue position, call the manager and record selectedIndex and
 * lastAction, so the used button shows activated when rows are bound again. Paging changes page
 * and reloads that page from the manager.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.utils.CacheFiles;

import java.util.List;

public final class PrepareAdapter extends BaseAdapter {
	Activity activity;
	private List mtvList;
	PlaylistManager manager;
	
	/**
	 * Which button was last used on selectedIndex: 0 sing, 1 top, 2 delete, -1 none.
	 */
	int lastAction = -1;
	
	/**
	 * Row of the last button press, as stored by the click listeners; each bind compares it with
	 * the row's queue position.
	 */
	int selectedIndex = -1;
	
	/**
	 * One-based page number.
	 */
	int page = 1;
	
	private int pageSize = 8;
	
	public PrepareAdapter(Activity activity,int prepareMtvPageSize) {
		this.activity = activity;
		this.manager = PlaylistManager.getInstance();
		// The page size is always 7; the listeners' (page-1)*7 arithmetic uses the same number.
		this.pageSize = 7;
		reload();
	}
	
	public final void reload(){
		// Replaces the rows with the manager's current page and refreshes the list; call it after
		// changing page.
		mtvList = manager.getQueuePage(page, pageSize);
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return mtvList.size();
	}

	@Override
	public final Object getItem(int index) {
		return mtvList.get(index);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewGroup) {
		Mtv mtv = (Mtv) mtvList.get(index);
		PrepareItemHolder holder;
		if (view == null) {
			view = View.inflate(activity, R.layout.ordered_prepare_platform_item, null);

			holder = new PrepareItemHolder();
			view.findViewById(R.id.ll_ordered_prepare_platform_item);
			holder.serialIndex = (TextView) view.findViewById(R.id.tvOrderedMtvSerialIndex);
			holder.name = (TextView) view.findViewById(R.id.tvOrderedMtvName);
			holder.artist = (TextView) view.findViewById(R.id.tvOrderedMtvArtist);
			holder.topButton = view.findViewById(R.id.btMtvTop);
			holder.singButton = view.findViewById(R.id.btMtvSing);
			holder.deleteButton = view.findViewById(R.id.btMtvDelete);
			holder.playingLogo = (ImageView) view.findViewById(R.id.ivOrderedMtvPlayingLogo);
			holder.localLogo = view.findViewById(R.id.btOrderedPlatformMtvLocal);
			view.setTag(holder);
		} else {
			holder = (PrepareItemHolder) view.getTag();
		}
		
		// Serial numbers restart at 1 on each page.
		holder.serialIndex.setText(String.valueOf(index+1));
		
		holder.name.setText(mtv.name);

		holder.artist.setText(mtv.artist);
		holder.artist.setVisibility(View.VISIBLE);

		holder.topButton.setTag(mtv);
		holder.singButton.setTag(mtv);
		holder.deleteButton.setTag(mtv);

		// Only the first row of page 1, queue position 0, shows the playing logo.
		if((index == 0) && (page == 1)) {
			holder.playingLogo.setVisibility(View.VISIBLE);
		}else{
			holder.playingLogo.setVisibility(View.INVISIBLE);
		}

		// The local badge shows when a cached file named after the song's rid with a .data suffix
		// exists.
		if(CacheFiles.hasCache(mtv.rid+".data")){
			holder.localLogo.setVisibility(View.VISIBLE);
		}else{
			holder.localLogo.setVisibility(View.INVISIBLE);
		}
		
		// Listeners are recreated on every bind, so a recycled row always carries its current
		// index.
		holder.singButton.setOnClickListener(new SingClickListener(this, index));
		
		holder.topButton.setOnClickListener(new TopClickListener(this, index));
		
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, index));
		
		// Queue position of this row: page 3, row 2 gives (3-1)*7+2 = 16.
		int realIndex = (page-1)*7 + index;
		// A reused row is cleared first, so only the selected row shows its button activated.
		holder.topButton.setActivated(false);
		holder.deleteButton.setActivated(false);
		holder.singButton.setActivated(false);
		if(realIndex == selectedIndex){
			if(lastAction == 1){
				holder.topButton.setActivated(true);
			}
			else if(lastAction == 2){
				holder.deleteButton.setActivated(true);
			}
			else if(lastAction == 0){
				holder.singButton.setActivated(true);
			}
		}		
		
		// On supportsApi18 devices the first row gets a transparent background and the normal
		// button drawables.
		if(DeviceAudioSetup.supportsApi18){
			if(index == 0){
				view.findViewById(R.id.ll_ordered_prepare_platform_item).setBackgroundResource(R.drawable.list_item_bg_selector_transparent);
				holder.topButton.setBackgroundResource(R.drawable.top_mtv_normal);		    			
	    		holder.singButton.setBackgroundResource(R.drawable.song_mtv_normal);
	    		holder.deleteButton.setBackgroundResource(R.drawable.delete_mtv_normal);		    			
			}
		}
		
		
		return view;
	}
	
	public void nextPage(){
		// Advances only while another page exists; on the last page the call does nothing.
		int pageCount = manager.getQueuePageCount(pageSize);
		if(page < pageCount){
			page++;
			reload();
		}
	}
	
	public void prevPage(){
		// Stops at page 1; further calls do nothing.
		if(page > 1){
			page--;
			reload();
		}
	}
	public int getPage() {
		return page;
	}

	/**
	 * Does not reload; call reload to show the new page.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public void resetPage() {
		// Like setPage, this leaves the shown rows unchanged until reload is called.
		page = 1;
	}
	
	
}
