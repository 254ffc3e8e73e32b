/*
 * Moves the prepare list to its next page and rewrites the label as current / total. The 7 per
 * page matches the size the adapter was built with.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class NextPageClickListener3 implements View.OnClickListener {
  private PrepareSingFragment fragment;
  
  NextPageClickListener3(PrepareSingFragment fragment) {
      this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
      fragment.adapter.nextPage();
      fragment.pageText.setText(fragment.adapter.getPage() + " / " + fragment.orderManager.getQueuePageCount(7));
  }

}
