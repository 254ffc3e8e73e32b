/*
 * Adapter for a song list whose rows show a running number, name, artist and cache icon, plus
 * sing, add and favorite buttons. setMtvList swaps the list and redraws, while setPage only stores
 * the page used to number rows. Each bind attaches new click listeners that hold the adapter and
 * that row's Mtv, and one focus listener shared by every row.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.utils.CacheFiles;

import java.util.ArrayList;
import java.util.List;

public final class DetailMtvAdapter extends BaseAdapter
{
	/**
	 * -1 activates none of the three row buttons; 0, 1 and 2 activate sing, add and favorite
	 * respectively.
	 */
	private int selectedType = -1;
	Activity activity;
	int source = -1;

	private List mtvList;
	FavoriteManager favoriteManager;
	PlaylistManager orderManager;
	private int page;
	private int pageSize;
	private View.OnFocusChangeListener focusListener = new DetailFocusListener(this);
	
	/**
	 * paramInt1 is not used. source is the screen the list was opened from, for the analytics
	 * labels (1 pinyin, 2 hotbar, 3 singer, 4 category).
	 */
	public DetailMtvAdapter(Activity paramActivity, int paramInt1, int source)
    {
		this.activity = paramActivity;
		this.mtvList = new ArrayList();
	    this.favoriteManager = FavoriteManager.getInstance();
	    this.orderManager = PlaylistManager.getInstance();
	    // Nine rows per page; pageSize is used only to number rows.
	    this.pageSize = 9;
	    this.source = source;
    }
	
	public final void setMtvList(List paramList)
    {
		this.mtvList = paramList;
	    this.notifyDataSetChanged();
    }
	
	/**
	 * Does not redraw, so set the page before setMtvList or notifyDataSetChanged to get matching
	 * numbers.
	 */
	public final void setPage(int paramInt)
    {
	    this.page = paramInt;
    }
	
	public final int getCount()
    {
		// A null list counts as zero rows, so setMtvList(null) empties the view; getItem and
		// getView have no such check.
		return this.mtvList == null ? 0 : this.mtvList.size();
    }
	
	public final Object getItem(int paramInt)
    {
		return this.mtvList.get(paramInt);
    }
	
	public final long getItemId(int paramInt)
    {
		return paramInt;
    }
	
	public final View getView(int position, View convertView, ViewGroup parent)
    {
		DetailHolder detailHolder;
		
		// Lookups run once per inflated row, and the holder then travels in the view's tag when
		// the row is recycled.
		if(convertView == null)
		{
			convertView = View.inflate(this.activity, R.layout.second_detail_item, null);
			detailHolder = new DetailHolder((byte)0);
			detailHolder.serialText = ((TextView)convertView.findViewById(R.id.tvDetailMtvSerialIndex));
			detailHolder.artistText = ((TextView)convertView.findViewById(R.id.tvDetailMtvArtist));
			detailHolder.nameText = ((TextView)convertView.findViewById(R.id.tvDetailMtvName));
			detailHolder.singButton = convertView.findViewById(R.id.btMtvSing);
			detailHolder.addButton = convertView.findViewById(R.id.btMtvAdd);
			detailHolder.favoriteButton = convertView.findViewById(R.id.btMtvAddtoMysong);
			detailHolder.localButton = convertView.findViewById(R.id.btDetailMtvLocal);
			convertView.setTag(detailHolder);
		}else
			detailHolder = (DetailHolder)convertView.getTag();
		
		Mtv mtv = (Mtv)this.mtvList.get(position);
		// The number is (page-1)*9+position+1, so page 2, position 0 shows 10. If page is left at
		// its default 0, the first row reads -8.
		detailHolder.serialText.setText(String.valueOf((this.page - 1) * this.pageSize + position + 1));
		detailHolder.nameText.setText(mtv.name);
		detailHolder.artistText.setText(mtv.artist);
		detailHolder.singButton.setActivated(this.selectedType == 0);
		detailHolder.addButton.setActivated(this.selectedType == 1);
		detailHolder.favoriteButton.setActivated(this.selectedType == 2);
		
		// The icon appears only when rid + ".data" is cached. INVISIBLE keeps the icon's space in
		// the row.
		if(CacheFiles.hasCache(mtv.rid+".data"))
			detailHolder.localButton.setVisibility(View.VISIBLE);
		else
			detailHolder.localButton.setVisibility(View.INVISIBLE);
		
		// Listeners are rebuilt on every bind so a recycled row acts on its current Mtv, not the
		// one it showed before.
		detailHolder.favoriteButton.setOnClickListener(new AddMtvClickListener(this, mtv));
		detailHolder.addButton.setOnClickListener(new DetailAddListener(this, mtv));
		detailHolder.singButton.setOnClickListener(new DetailPlayListener(this, mtv));
		detailHolder.singButton.setOnFocusChangeListener(this.focusListener);
		detailHolder.favoriteButton.setOnFocusChangeListener(this.focusListener);
		detailHolder.addButton.setOnFocusChangeListener(this.focusListener);
		
		return convertView;
	}
}
