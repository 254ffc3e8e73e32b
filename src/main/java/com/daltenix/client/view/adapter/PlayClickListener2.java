/*
 * Handles a tap on a DetailAdapter row's sing button. Without a connected network it only shows a
 * toast. Otherwise it tells the play queue to play the row's song, opens PlayActivity with the
 * song as the "mtv" extra, and sends an analytics event labeled by the adapter's source.
 */
package com.daltenix.client.view.adapter;

import android.content.Intent;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.activity.PlayActivity;
import com.umeng.analytics.MobclickAgent;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.log.LogManager;

final class PlayClickListener2 implements View.OnClickListener
{
  private DetailAdapter adapter;
  private Mtv mtv;

  PlayClickListener2(DetailAdapter adapter, Mtv mtv)
  {
    this.adapter = adapter;
    this.mtv = mtv;
  }
   

  public final void onClick(View view)
  {
    LogManager.debug("DetailAdapter", "click the play mtv button");
    
    // Uses isNetworkConnected, while OrderedSingListener checks isNetworkAvailable.
    if( !AppConfig.getInstance().isNetworkConnected() )
    {
      ToastUtils.showToast("当前没有网络！", false);
    }
    else
    {
      // The queue is told to play before the activity is started.
      adapter.orderQueue.playNow(this.mtv);
      
      Intent intent = new Intent(adapter.activity, PlayActivity.class);
      intent.putExtra("mtv", this.mtv);
      adapter.activity.startActivity(intent);
      
      // Stays empty when source is outside 1 to 4; the event is still sent.
      String label = "";
      if( adapter.source == 1 )
      {
        label = "SING_FROM_PINYIN";
      }
      else if( adapter.source == 2 )
      {
        label = "SING_FROM_HOTBAR";
      }
      else if( adapter.source == 3 )
      {
        label = "SING_FROM_SINGER";
      }
      else if( adapter.source == 4 )
      {
        label = "SING_FROM_CATEGORY";
      }
      MobclickAgent.onEvent(adapter.activity, "KS_UMENG_SING", label);
    }
  }
}
