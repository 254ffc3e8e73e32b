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

/**
 * Shows one page of Mtv rows, 9 per page. Row numbers count across pages.
 */
public final class DetailMtvAdapter extends BaseAdapter
{
	private int selectedType = -1;
	Activity activity;
	int selectedPosition = -1;

	private List mtvList;
	FavoriteManager songQueueManager;
	PlaylistManager mtvDataManager;
	private int page;
	private int pageSize;
	private View.OnFocusChangeListener focusListener = new DetailFocusListener(this);
	
	/**
	 * paramInt1 is not used. paramInt2 becomes the initial selectedPosition.
	 */
	public DetailMtvAdapter(Activity paramActivity, int paramInt1, int paramInt2)
    {
		this.activity = paramActivity;
		this.mtvList = new ArrayList();
	    this.songQueueManager = FavoriteManager.getInstance();
	    this.mtvDataManager = PlaylistManager.getInstance();
	    this.pageSize = 9;
	    this.selectedPosition = paramInt2;
    }
	
	public final void setMtvList(List paramList)
    {
		this.mtvList = paramList;
	    this.notifyDataSetChanged();
    }
	
	public final void setPage(int paramInt)
    {
	    this.page = paramInt;
    }
	
	public final int getCount()
    {
		// A null list reports 0 rows. getItem and getView index the list without a null check.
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
		
		if(convertView == null)
		{
			convertView = View.inflate(this.activity, R.layout.second_detail_item, null);
			detailHolder = new DetailHolder((byte)0);
			detailHolder.nameView = ((TextView)convertView.findViewById(R.id.tvDetailMtvSerialIndex));
			detailHolder.thirdView = ((TextView)convertView.findViewById(R.id.tvDetailMtvArtist));
			detailHolder.secondView = ((TextView)convertView.findViewById(R.id.tvDetailMtvName));
			detailHolder.deleteButton = convertView.findViewById(R.id.btMtvSing);
			detailHolder.topButton = convertView.findViewById(R.id.btMtvAdd);
			detailHolder.singButton = convertView.findViewById(R.id.btMtvAddtoMysong);
			detailHolder.playingLogo = convertView.findViewById(R.id.btDetailMtvLocal);
			convertView.setTag(detailHolder);
		}else
			detailHolder = (DetailHolder)convertView.getTag();
		
		Mtv mtv = (Mtv)this.mtvList.get(position);
		// Absolute row number. Page 2, position 0 gives (2-1)*9+0+1 = 10. page starts at 0, so
		// call setPage before rows are shown.
		detailHolder.nameView.setText(String.valueOf((this.page - 1) * this.pageSize + position + 1));
		detailHolder.secondView.setText(mtv.name);
		detailHolder.thirdView.setText(mtv.artist);
		// selectedType is set only at its declaration here, so it stays -1 and none of the three
		// buttons is activated.
		detailHolder.deleteButton.setActivated(this.selectedType == 0);
		detailHolder.topButton.setActivated(this.selectedType == 1);
		detailHolder.singButton.setActivated(this.selectedType == 2);
		
		// The icon appears only when rid + ".data" is cached. 4 is INVISIBLE, which keeps the
		// icon's space in the row.
		if(CacheFiles.hasCache(mtv.rid+".data"))
			detailHolder.playingLogo.setVisibility(0);
		else
			detailHolder.playingLogo.setVisibility(4);
		
		// Listeners are rebuilt on every bind because recycled rows must act on the Mtv now shown.
		detailHolder.singButton.setOnClickListener(new AddMtvClickListener(this, mtv));
		detailHolder.topButton.setOnClickListener(new DetailAddListener(this, mtv));
		detailHolder.deleteButton.setOnClickListener(new DetailPlayListener(this, mtv));
		detailHolder.deleteButton.setOnFocusChangeListener(this.focusListener);
		detailHolder.singButton.setOnFocusChangeListener(this.focusListener);
		detailHolder.topButton.setOnFocusChangeListener(this.focusListener);
		
		return convertView;
	}
}
