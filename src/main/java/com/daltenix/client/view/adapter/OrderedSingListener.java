/*
 * Starts playback of a row's song from OrderedSongAdapter. With no network available it only shows
 * a toast. Otherwise it records the row with action 0 and sends an analytics event. It then opens
 * PlayActivity with the song as the "mtv" extra and tells the play queue to play it now.
 */
package com.daltenix.client.view.adapter;

import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.view.activity.PlayActivity;
import com.umeng.analytics.MobclickAgent;

import android.content.Intent;

import cn.zenrevik.base.config.AppConfig;
import com.daltenix.client.utils.ToastUtils;

final class OrderedSingListener implements View.OnClickListener
{
  private OrderedSongAdapter adapter;
  private int position;

  OrderedSingListener(OrderedSongAdapter adapter, int pos)
  {
    this.adapter = adapter;
    this.position = pos;
  }

  public final void onClick(View view)
  { 
    if( !AppConfig.getInstance().isNetworkAvailable() )
    {
      ToastUtils.showToast("当前没有网络！", false);
      // Returning here leaves the adapter's selection and action state unchanged.
      return;
    }
    
    adapter.selectedPosition = position;
    adapter.lastAction = 0;
    // The song comes from the tag getView put on the sing button.
    Mtv mtv = (Mtv) view.getTag();
    MobclickAgent.onEvent(adapter.activity, "KS_UMENG_SING", "SING_FROM_ORDERED");
    Intent intent = new Intent( adapter.activity, PlayActivity.class);
    intent.putExtra("mtv", mtv);
    adapter.activity.startActivity(intent);
    
    // playNow receives the same song object passed in the intent extra.
    PlaylistManager.getInstance().playNow(mtv);
    
  }
}
