/*
 * Leaves the singer list by popping the activity's support fragment back stack; the fragment's
 * activity field must hold a FragmentActivity, or the cast throws.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class PlatformBackClickListener
  implements View.OnClickListener
{
  private SingerListFragment singerFragment;

  PlatformBackClickListener(SingerListFragment fragment)
  {
    this.singerFragment = fragment;
  }

  public final void onClick(View view)
  {
    ((FragmentActivity)this.singerFragment.activity).getSupportFragmentManager().popBackStack();
  }
}
