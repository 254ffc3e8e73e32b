/*
 * Handles a tap on a DetailAdapter row's favorite button. The song given at creation is added to
 * the favorites store, and a toast names it with the title in yellow. An analytics event is then
 * sent, with a label picked from the adapter's source value. A new instance comes from each bind,
 * so the song matches the row last bound.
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

final class FavoriteClickListener2 implements View.OnClickListener
{
  private DetailAdapter adapter;
  private Mtv mtv;

  FavoriteClickListener2(DetailAdapter adapter, Mtv mtv)
  {
    this.adapter = adapter;
    this.mtv = mtv;
  }

  public final void onClick(View view)
  {
    LogManager.debug("DetailAdapter", "click the add mtv button");
    
    // Goes through the adapter's shared store field rather than fetching the singleton again.
    adapter.store.addFavorite(this.mtv);
    
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append("添加  ").append(this.mtv.name).append(" 到我的收藏");
    // Same span arithmetic as the queue toast: from the second space of the four-character prefix
    // to the end of the title, indices 3 to 6 for a three-letter title.
    ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), 3, 
                this.mtv.name.length() + 3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ToastUtils.showToast(ssb, false);  
    // Stays empty when source is not 1 to 4; the event is sent anyway.
    String label = "";
    if( adapter.source == 1 )
    {
      label = "ADD_FROM_PINYIN";
    }
    else if( adapter.source == 2 )
    {
      label = "ADD_FROM_HOTBAR";
    }
    else if( adapter.source == 3 )
    {
      label = "ADD_FROM_SINGER";
    }
    else if( adapter.source == 4 )
    {
      label = "ADD_FROM_CATEGORY";
    }
    MobclickAgent.onEvent(adapter.activity, "KS_UMENG_ADD", label);
  }
}
