/*
 * Handles the add-to-queue button in OrderedSongAdapter rows. It records the row and action 1 so
 * the adapter activates this button on its next bind. It then appends the song from the button's
 * tag to the play queue and shows a toast naming it.
 */
package com.daltenix.client.view.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.utils.ToastUtils;

final class OrderedAddListener
  implements View.OnClickListener
{
  private OrderedSongAdapter adapter;
  private int position;
  
  OrderedAddListener( OrderedSongAdapter adapter, int position )
  {
    this.adapter = adapter;
    this.position = position;
  }
  


	@Override
	public void onClick(View view) {
		// 记录选择的状态
    adapter.selectedPosition = position;
    // Action 1 makes getView activate the add button of the selected row.
    adapter.lastAction = 1;
    // getView stores the row's song in this button's tag on every bind.
    Mtv mtv = (Mtv) view.getTag();
    
    PlaylistManager.getInstance().addToQueue(mtv);
    
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append("添加  ").append(mtv.name).append(" 到待唱列表");
    // The span runs from the second space of the four-character prefix to the end of the title.
    ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), 3, 
                mtv.name.length() + 3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ToastUtils.showToast(ssb, false);        
	}
}
