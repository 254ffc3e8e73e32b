/*
 * Click listener whose onClick does nothing, whichever view is clicked.
 */
package com.daltenix.client.controller;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
  EmptyClickListener(SingerController singerController)
  {
  }

  @Override
  public final void onClick(View view)
  {
  }
}
