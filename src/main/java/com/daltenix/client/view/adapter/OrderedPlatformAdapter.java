/*
 * Same paging scheme as OrderedMtvAdapter over PlaylistManager history, but with the platform row
 * layout and the OrderedPlatform listeners. refresh loads the current page and redraws. nextPage
 * and previousPage move within 1 to getHistoryPageCount and reload, while setPage and resetPage
 * leave reloading to the caller. Listeners record selectedPosition and activeAction, and getView
 * reads them to activate one button on the matching row.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.utils.CacheFiles;

import java.util.List;

public final class OrderedPlatformAdapter extends BaseAdapter
{
	private List mtvList;
	/**
	 * Both fields default to -1, so no button starts activated; selectedPosition is checked
	 * against an absolute history index.
	 */
	int activeAction = -1;
	int selectedPosition = -1;
	int page = 1;
	/**
	 * The constructor replaces 8 with 7 before any use, so pages hold 7 rows, the same count the
	 * index arithmetic in getView and the listeners uses.
	 */
	private int pageSize = 8;
	Activity activity;
	PlaylistManager dataManager;
	
	public OrderedPlatformAdapter(Activity paramActivity, int paramInt1)
    {
		this.activity = paramActivity;
	    this.pageSize = 7;
	    this.dataManager = PlaylistManager.getInstance();
	    // Loads the first page now so mtvList is set before getCount, which has no null check.
	    refresh();
    }

	public final void refresh()
    {
		this.mtvList = this.dataManager.getHistoryPage(this.page, this.pageSize);
	    notifyDataSetChanged();
    }

	public final int getCount()
    {
		return this.mtvList.size();
    }

	public final Object getItem(int paramInt)
    {
		return this.mtvList.get(paramInt);
    }

	public final long getItemId(int paramInt)
    {
		return paramInt;
    }

	public final View getView(final int position, View paramView, ViewGroup paramViewGroup)
    {
		ListItemHolder listItemHolder;
		Mtv mtv = (Mtv)this.mtvList.get(position);
		if (paramView == null)
		{
			paramView = View.inflate(this.activity, R.layout.ordered_already_platform_item, null);
			listItemHolder = new ListItemHolder();
			paramView.findViewById(R.id.ll_ordered_already_platform_item);
			listItemHolder.indexText = ((TextView)paramView.findViewById(R.id.tvOrderedMtvSerialIndex));
			listItemHolder.nameText = ((TextView)paramView.findViewById(R.id.tvOrderedMtvName));
			listItemHolder.artistText = ((TextView)paramView.findViewById(R.id.tvOrderedMtvArtist));
			listItemHolder.addButton = paramView.findViewById(R.id.btMtvTop);
			listItemHolder.singButton = paramView.findViewById(R.id.btMtvSing);
			listItemHolder.deleteButton = paramView.findViewById(R.id.btMtvDelete);
			listItemHolder.localButton = paramView.findViewById(R.id.btOrderedPlatformMtvLocal);
			paramView.setTag(listItemHolder);
		}else
			listItemHolder = (ListItemHolder)paramView.getTag();
		
		// Numbers restart at 1 on each page.
		listItemHolder.indexText.setText(String.valueOf(position + 1));
		listItemHolder.nameText.setText(mtv.name);
		listItemHolder.artistText.setText(mtv.artist);
		listItemHolder.artistText.setVisibility(View.VISIBLE);
		listItemHolder.addButton.setTag(mtv);

		// The selector goes back on each bind because the first-row branch below swaps in a plain
		// drawable, which a recycled row would otherwise keep.
		listItemHolder.addButton.setBackgroundResource(R.drawable.resing_mtv_selector);
		listItemHolder.singButton.setTag(mtv);
		listItemHolder.deleteButton.setTag(mtv);
		
		if(CacheFiles.hasCache(mtv.rid+".data"))
			listItemHolder.localButton.setVisibility(View.VISIBLE);
		else
			listItemHolder.localButton.setVisibility(View.INVISIBLE);

		// Listeners are recreated per bind so a recycled row reports its current position.
		listItemHolder.singButton.setOnClickListener(new OrderedPlatformSingListener(this, position));
		listItemHolder.addButton.setOnClickListener(new OrderedPlatformAddListener(this));
		listItemHolder.deleteButton.setOnClickListener(new OrderedPlatformDeleteListener(this, position));
		
		// Absolute index is (page-1)*7+position; page 2, position 4 gives 11. activeAction 0 means
		// sing, 1 means add, 2 means delete. A reused row is cleared first, so only the selected
		// row shows its button activated.
		listItemHolder.addButton.setActivated(false);
		listItemHolder.deleteButton.setActivated(false);
		listItemHolder.singButton.setActivated(false);
		if ((this.page - 1) * 7 + position == this.selectedPosition)
		{
			if (this.activeAction == 1)
				listItemHolder.addButton.setActivated(true);
			else if (this.activeAction == 2)
				listItemHolder.deleteButton.setActivated(true);
			else if (this.activeAction == 0)
				listItemHolder.singButton.setActivated(true);
		}
		
		// With DeviceAudioSetup.supportsApi18 set, the first row of each page gets a transparent
		// background and plain drawables on its three buttons.
		if ((DeviceAudioSetup.supportsApi18) && (position == 0))
		{
			paramView.findViewById(R.id.ll_ordered_already_platform_item).setBackgroundResource(R.drawable.list_item_bg_selector_transparent);
			listItemHolder.addButton.setBackgroundResource(R.drawable.resing_mtv_normal);
			listItemHolder.singButton.setBackgroundResource(R.drawable.song_mtv_normal);
			listItemHolder.deleteButton.setBackgroundResource(R.drawable.delete_mtv_normal);
		}
		return paramView;
    }

	public final void nextPage()
    {
	    // There is no move on the last page or when the page count is 0.
	    int pageCount = dataManager.getHistoryPageCount(this.pageSize);
	    
	    if (this.page < pageCount)
	    {
	      page += 1;
	      refresh();
	    }
    }

	public final void previousPage()
    {
	    // Page 1 is the floor.
	    if (this.page > 1)
	    {      
	    	page -= 1;
	    	refresh();
	    }
    }

	public final int getPage()
    {
	    return this.page;
    }

	/**
	 * Stores the page with no bounds check and no reload.
	 */
	public final void setPage(int paramInt)
    {
	    this.page = paramInt;
    }

	public final void resetPage()
    {
	    this.page = 1;
    }
}
