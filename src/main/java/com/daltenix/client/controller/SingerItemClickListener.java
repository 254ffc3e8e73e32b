/*
 * Opens the item list screen for a tapped singer in the plain singer grid.
 */
package com.daltenix.client.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.view.activity.SecondItemListActivity;

final class SingerItemClickListener implements AdapterView.OnItemClickListener
{
  private SingerController controller;

  SingerItemClickListener(SingerController singerController)
  {
    this.controller = singerController;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SingerController controller = this.controller;
    // The position indexes mImageObjectList, which SingerDataListener replaces with each loaded
    // page.
    ImageObject imageObject = (ImageObject)controller.mImageObjectList.get(position);
    Intent intent = new Intent(controller.activity, SecondItemListActivity.class);
    // The flag fromSinger with needSearch false matches what a tap on a keyword search result
    // sends.
    intent.putExtra("flag", "fromSinger");
    intent.putExtra("currentImageObject", imageObject);
    intent.putExtra("needSearch", false);
    controller.activity.startActivity(intent);
  }
}
