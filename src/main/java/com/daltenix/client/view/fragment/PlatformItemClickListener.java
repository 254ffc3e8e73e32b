/*
 * Replaces the content of order_music_container with an OrderPlatformFragment for the clicked
 * platform, using slide animations and a back-stack entry so that Back returns to the list.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.R;

import java.io.Serializable;

final class PlatformItemClickListener
  implements AdapterView.OnItemClickListener
{
  private MtvPlatformFragment platformFragment;

  PlatformItemClickListener(MtvPlatformFragment paramMtvPlatformFragment)
  {
    this.platformFragment = paramMtvPlatformFragment;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    FragmentTransaction transaction = this.platformFragment.getActivity().getSupportFragmentManager().beginTransaction();
    // The four animations are enter, exit, and the pop enter and pop exit that play when Back
    // reverses the swap.
    transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
    Bundle localBundle = new Bundle();
    // The position indexes platforms directly, so adapter rows must match that list one to one,
    // and each entry must be Serializable for the cast to succeed.
    localBundle.putSerializable("currentImageObject", (Serializable)this.platformFragment.platforms.get(paramInt));
    localBundle.putInt("fromWhere", 4);
    OrderPlatformFragment localOrderPlatformFragment = new OrderPlatformFragment();
    localOrderPlatformFragment.setArguments(localBundle);
    transaction.replace(R.id.order_music_container, localOrderPlatformFragment);
    transaction.addToBackStack("orderPlatformFragment");
    transaction.commit();
  }
}
