/*
 * Forwards a click on the previous-page arrow to SingerListFragment.showPreviousPage, which picks
 * the list and handles page one.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class PrePageClickListener
  implements View.OnClickListener
{
  private SingerListFragment singerFragment;

  PrePageClickListener(SingerListFragment fragment)
  {
    this.singerFragment = fragment;
  }

  public final void onClick(View view)
  {
    this.singerFragment.showPreviousPage();
  }
}
