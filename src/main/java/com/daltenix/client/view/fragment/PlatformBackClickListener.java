package com.daltenix.client.view.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The host activity must be a FragmentActivity; a click pops its support back stack.
 */
final class PlatformBackClickListener
  implements View.OnClickListener
{
  private SingerListFragment platformFragment;

  PlatformBackClickListener(SingerListFragment fragment)
  {
    this.platformFragment = fragment;
  }

  public final void onClick(View view)
  {
    FragmentManager fragmentManager = ((FragmentActivity)this.platformFragment.activity).getSupportFragmentManager();
    fragmentManager.popBackStack();
  }
}
