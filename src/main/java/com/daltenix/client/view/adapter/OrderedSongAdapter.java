/*
 * Shows one page of favorite songs, fetched from FavoriteManager by page number with page size 7.
 * Each row has sing, add-to-queue and delete buttons and a marker for locally cached songs. Row
 * listeners write selectedPosition and lastAction back into this adapter, and getView reads them
 * to activate one button on the matching row. Page moves only change the page number, so callers
 * must call reload to fetch and show the new page.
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
import com.daltenix.client.context.MainApplication;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.utils.CacheFiles;

import java.util.List;

public final class OrderedSongAdapter extends BaseAdapter
{
  Activity activity;
  /**
   * Starts at -1, which matches none of the three actions, so no button is activated before the
   * first press.
   */
  int lastAction = -1;
  int page = 1;
  int pageSize;
  FavoriteManager store;
  /**
   * Starts at -1, a value no row index matches.
   */
  int selectedPosition = -1;
  private List songs;

  /**
   * startPage is ignored; the adapter opens at page 1 and loads it at once.
   */
  public OrderedSongAdapter(Activity activity, int startPage)
  {
    this.activity = activity;
    this.pageSize = 7;
    this.store = FavoriteManager.getInstance();
    reload();
  }

  public void reload()
  {
    // Replaces the list with a fresh page from the store and redraws; page changes and favorite
    // removals appear only after this call.
    this.songs = FavoriteManager.getFavoritePage(page, pageSize);
    notifyDataSetChanged();
  }

  public int getCount()
  {
    return this.songs.size();
  }

  public Object getItem(int position)
  {
    return this.songs.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    Mtv mtv = (Mtv) this.songs.get(position);
    OrderedSongHolder holder;
    if (convertView == null)
    {
      convertView = View.inflate(activity, R.layout.my_song_ordered_item, null);
      holder = new OrderedSongHolder();
      convertView.findViewById(R.id.ll_ordered_mtv_item);
      holder.serialText = ((TextView) convertView.findViewById(R.id.tvOrderedMtvSerialIndex));
      holder.nameText = ((TextView) convertView.findViewById(R.id.tvOrderedMtvName));
      holder.artistText = ((TextView) convertView.findViewById(R.id.tvOrderedMtvArtist));
      holder.addButton = convertView.findViewById(R.id.btMtvAdd);
      holder.singButton = convertView.findViewById(R.id.btMtvSing);
      holder.deleteButton = convertView.findViewById(R.id.btMtvDelete);
      
      holder.localButton = convertView.findViewById(R.id.btMtvLocal);
      convertView.setTag(holder);
    } else {
    	holder = (OrderedSongHolder)convertView.getTag();
    }
		holder.mtv = mtv;
		// Serial numbers restart at 1 on each page: page 2, row 0 shows 1.
		holder.serialText.setText(String.valueOf(position + 1));
		holder.nameText.setText(mtv.name);
		holder.artistText.setText(mtv.artist);
		holder.artistText.setVisibility(View.VISIBLE);
		holder.addButton.setTag(mtv);
		holder.singButton.setTag(mtv);
		
		// The delete button carries the whole holder because the confirm step needs the song and
		// the local marker view.
		holder.deleteButton.setTag(holder);
		
		if( CacheFiles.hasCache( mtv.rid + ".data" ) )
		{
		  holder.localButton.setVisibility(View.VISIBLE);
		}
		else
		{
		  holder.localButton.setVisibility(View.INVISIBLE);
		}
		
		
		// New listeners on each bind carry the current position, so a recycled row does not act on
		// its former position.
		holder.singButton.setOnClickListener(new OrderedSingListener( this, position ));
		
		holder.addButton.setOnClickListener(new OrderedAddListener( this, position ));
		
		holder.deleteButton.setOnClickListener(new OrderedDeleteListener( this, position ));
		
		// 恢复选中按钮的状态
		int realPosition = (page-1)*7+position;
		if( !MainApplication.playerActive )
		{
		  // While the player is inactive, each bind resets the store's filter to -1.
		  store.setFilter(-1);
		}
		// realPosition is the absolute index: page 2, position 0 gives 7. lastAction picks the
		// button: 0 sing, 1 queue, 2 delete. A reused row is cleared first, so only the selected
		// row shows its button activated.
		holder.addButton.setActivated( false );
		holder.deleteButton.setActivated( false );
		holder.singButton.setActivated( false );
		if( realPosition == selectedPosition )
		{
		  if( lastAction == 1 )
		  {
		    holder.addButton.setActivated( true );
		  }
		  else if( lastAction == 2 )
		  {
		    holder.deleteButton.setActivated( true );
		  }
		  else if( lastAction == 0 )
		  {
		    holder.singButton.setActivated( true );
		  }
		}
		
    if( DeviceAudioSetup.supportsApi18 ) 
    {
      if( position == 0 )
      {
        convertView.findViewById( R.id.ll_ordered_mtv_item ).setBackgroundResource( R.drawable.list_item_bg_selector_transparent );
        holder.addButton.setBackgroundResource( R.drawable.add_mtv_normal );
        holder.singButton.setBackgroundResource( R.drawable.song_mtv_normal );
        holder.deleteButton.setBackgroundResource( R.drawable.delete_mtv_normal );
      }
    }
		
		return convertView;
  }
  
  public void nextPage()
  {
    // Keeps page within the store's page count for this size; if that count is 0 or 1, page stays
    // where it is.
    int pageCount = FavoriteManager.getPageCount(this.pageSize);
    if( page < pageCount )
    {
      page++;
    }
  }

  public void previousPage()
  {
    // Page never drops below 1.
    if( page > 1)
    {
      page--;
    }
  }

  public void setPage(int page)
  {
    // No bounds check here, unlike nextPage and previousPage.
    this.page = page;
  }
  
  public int getPage()
  {
    return page;
  }

  public void resetPage()
  {
    // Does not reload, so the old page stays on screen until reload is called.
    this.page = 1;
  }
}
