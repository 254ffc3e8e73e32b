package com.daltenix.client.view.fragment;

import android.support.v4.app.FragmentActivity;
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
    ((FragmentActivity)this.platformFragment.activity).getSupportFragmentManager().popBackStack();
  }
}
