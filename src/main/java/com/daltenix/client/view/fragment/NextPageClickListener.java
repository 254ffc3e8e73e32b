/*
 * Forwards a click on the next-page arrow to SingerListFragment.showNextPage, which decides which
 * list to page and whether a next page exists.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class NextPageClickListener
  implements View.OnClickListener
{
  private SingerListFragment singerFragment;

  NextPageClickListener(SingerListFragment fragment)
  {
    this.singerFragment = fragment;
  }

  public final void onClick(View view)
  {
    this.singerFragment.showNextPage();
  }
}
