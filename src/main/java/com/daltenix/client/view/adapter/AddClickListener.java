/*
 * Handles a tap on a DetailAdapter row's add button. The song given at creation is appended to the
 * shared play queue, and a toast names it with the title in yellow. An analytics event is then
 * sent, with a label chosen from the adapter's source value. DetailAdapter.getView makes a new
 * instance on each bind, so the song matches the row last bound.
 */
package com.daltenix.client.view.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import cn.zenrevik.log.LogManager;

final class AddClickListener implements View.OnClickListener
{
  private DetailAdapter adapter;
  private Mtv mtv;

  AddClickListener(DetailAdapter adapter, Mtv mtv)
  {
    this.adapter = adapter;
    this.mtv = mtv;
  }

  public final void onClick(View view)
  {
    LogManager.debug("DetailAdapter", "click the add mtv button");
    
    adapter.orderQueue.addToQueue(this.mtv);
    
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append("添加  ").append(this.mtv.name).append(" 到待唱列表");
    // The prefix is four characters (two characters and two spaces), so the span starts at the
    // second space and runs through the end of the title. For a three-letter title it covers
    // indices 3 to 6.
    ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), 3, 
                this.mtv.name.length() + 3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ToastUtils.showToast(ssb, false);  
    // Stays empty when source is not 1 to 4, and the event is still sent with that empty label.
    String label = "";
    if( adapter.source == 1 )
    {
      label = "ORDER_FROM_PINYIN";
    }
    else if( adapter.source == 2 )
    {
      label = "ORDER_FROM_HOTBAR";
    }
    else if( adapter.source == 3 )
    {
      label = "ORDER_FROM_SINGER";
    }
    else if( adapter.source == 4 )
    {
      label = "ORDER_FROM_CATEGORY";
    }
    
    MobclickAgent.onEvent(adapter.activity, "KS_UMENG_ORDER", label);
  }
}
