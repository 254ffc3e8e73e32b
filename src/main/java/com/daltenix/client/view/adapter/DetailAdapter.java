/*
 * Binds a page of songs to rows that show a serial number across pages, the title, the artist and
 * a marker for locally cached songs. Each row's sing, add-to-queue and favorite buttons get
 * listeners that hold this adapter and the row's song. Those listeners read the package-private
 * store, orderQueue, activity and source fields, so that state is shared with them. setList swaps
 * the data, and setPage must be called before binding so serial numbers come out right.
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
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.utils.CacheFiles;

import java.util.ArrayList;
import java.util.List;

public final class DetailAdapter extends BaseAdapter
{
  /**
   * Favorites singleton, read by FavoriteClickListener2 when a song is added.
   */
  FavoriteManager store;
  private List mtvs;
  Activity activity;
  // screen the list was opened from, used for the analytics labels (1 pinyin, 2 hotbar, 3 singer, 4 category)
  int source = -1;

  // focus state of the row buttons
  private int focusIndex = -1;
  private View.OnFocusChangeListener focusListener = new FocusListener(this);
  
  private int pageSize;
  
  /**
   * Page number starting at 1; it stays 0 until setPage is called, which makes the first serial
   * -6.
   */
  private int page;
  
  // the page size is fixed at 7; startPage and pageSize are not used
  public DetailAdapter(Activity activity, int startPage, int pageSize)
  {
    // Starts empty, so getCount returns 0 until setList supplies songs.
    this.mtvs = new ArrayList();
    this.store = FavoriteManager.getInstance();
    this.orderQueue = PlaylistManager.getInstance();
    this.activity = activity;
    this.pageSize = 7;
    // Overrides the -1 field default, so a new adapter reports analytics as the pinyin source
    // until a caller changes source.
    this.source = 1;
  }

  public void setList(List mtvs)
  {
    this.mtvs = mtvs;
    notifyDataSetChanged();
  }

  public void clear()
  {
    // Empties the list object last passed to setList, so the caller's list is emptied too.
    this.mtvs.clear();
    notifyDataSetChanged();
  }
  
  public void setPage(int page)
  {
    this.page = page;
  }
  
  /**
   * Play queue singleton, used by the add and sing listeners.
   */
  PlaylistManager orderQueue;
  
  
  public int getCount()
  {
    return this.mtvs.size();
  }
  
  public Object getItem(int position)
  {
    return this.mtvs.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View view, ViewGroup viewGroup)
  {
    DetailHolder2 holder;
    if (view == null)
    {
      view = View.inflate(this.activity, R.layout.second_detail_item, null);
      holder = new DetailHolder2((byte)0);
      holder.serialText = ((TextView)view.findViewById(R.id.tvDetailMtvSerialIndex));
      holder.artistText = ((TextView)view.findViewById(R.id.tvDetailMtvArtist));
      holder.nameText = ((TextView)view.findViewById(R.id.tvDetailMtvName));
      holder.addButton = view.findViewById(R.id.btMtvAdd);
      holder.singButton = view.findViewById(R.id.btMtvSing);
      holder.addToMysongButton = view.findViewById(R.id.btMtvAddtoMysong);
      holder.localButton = view.findViewById(R.id.btDetailMtvLocal);
      view.setTag(holder);
    } else {
      holder = (DetailHolder2) view.getTag();
    }
    Mtv mtv = (Mtv)this.mtvs.get(position);
    // Serial is counted across pages: page 2, row 0 shows 8.
    holder.serialText.setText(String.valueOf((this.page - 1) * this.pageSize + position + 1));
    holder.nameText.setText(mtv.name);
    holder.artistText.setText(mtv.artist);
    
    // Only the button whose index equals focusIndex is activated; at -1 none are.
    holder.singButton.setActivated(focusIndex == 0);
    holder.addButton.setActivated(focusIndex == 1);
    holder.addToMysongButton.setActivated(focusIndex == 2);

    // A song counts as cached when a file named by its rid plus ".data" exists.
    if( CacheFiles.hasCache( mtv.rid + ".data" ) )
    {
      holder.localButton.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.localButton.setVisibility(View.INVISIBLE);
    }
    
    // New listeners on every bind keep a reused row view pointed at the song it now shows, not the
    // one it showed before.
    holder.addButton.setOnClickListener(new AddClickListener(this, mtv));
    holder.addToMysongButton.setOnClickListener(new FavoriteClickListener2(this, mtv));
    holder.singButton.setOnClickListener(new PlayClickListener2(this, mtv));
    
    // One listener instance is shared by all buttons of all rows.
    holder.singButton.setOnFocusChangeListener( focusListener );
    holder.addButton.setOnFocusChangeListener( focusListener );
    holder.addToMysongButton.setOnFocusChangeListener( focusListener );
    
    if( DeviceAudioSetup.supportsApi18 ) 
    {
      if( position == 0 )
      {
        view.findViewById(R.id.ll_detail_item).setBackgroundResource( R.drawable.list_item_bg_selector_transparent );
        
        holder.singButton.setBackgroundResource( R.drawable.song_mtv_normal );
        holder.addButton.setBackgroundResource( R.drawable.add_mtv_normal );
        holder.addToMysongButton.setBackgroundResource( R.drawable.add_mtv_2_my_order_normal );
      }
    }

    return view;
  }
}
