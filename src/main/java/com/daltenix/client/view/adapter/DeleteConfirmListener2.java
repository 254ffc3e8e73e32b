/*
 * Runs when OK is pressed in the delete confirmation dialog. It dismisses the dialog, records the
 * row and action 2 in OrderedSongAdapter, and removes the song from the favorites store by its
 * index across pages. Only a result of 0 reloads the list, deletes the song's cache and hides the
 * row's local marker.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.utils.CacheFiles;

final class DeleteConfirmListener2 implements View.OnClickListener
{
  private AlertDialog dialog;
  private OrderedSongAdapter adapter;
  private OrderedSongHolder holder;
  private int position;
  
  DeleteConfirmListener2(OrderedSongAdapter adapter, AlertDialog dialog, int position, OrderedSongHolder holder)
  {
    this.adapter = adapter;
    this.dialog = dialog;
    this.position = position;
    this.holder = holder;
  }

  public final void onClick(View view)
  {
    this.dialog.dismiss();
    adapter.selectedPosition = position;
    // Converts the on-page row to an index across all pages with a fixed page size of 7: page 2,
    // row 3 gives 10.
    int realPosition = (adapter.page-1)*7+this.position;
    adapter.lastAction = 2;
    
    int result = this.adapter.store.removeFavorite(this.holder.mtv, realPosition);
    // Any non-zero result leaves the list, the cache and the row marker as they were.
    if( 0 == result )
    {
      adapter.reload();
      // Cache removal is keyed by the song's rid.
      CacheFiles.deleteCache(this.holder.mtv.rid);
      
      // 同时更新该行的本地缓存标志
      if( null != this.holder.localButton )
      {
        this.holder.localButton.setVisibility( View.INVISIBLE );
      }
    }
    
    
  }
}
