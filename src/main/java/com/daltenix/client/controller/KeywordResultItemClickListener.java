/*
 * Opens the item list screen for a tapped keyword search result.
 */
package com.daltenix.client.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.view.activity.SecondItemListActivity;

final class KeywordResultItemClickListener implements AdapterView.OnItemClickListener
{
  private SingerController controller;

  KeywordResultItemClickListener(SingerController singerController)
  {
    controller = singerController;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SingerController c = controller;
    // The position indexes mImageObjectList4Keyword, the list KeywordSearchDataListener replaces
    // with each loaded page.
    ImageObject imageObject = (ImageObject)controller.mImageObjectList4Keyword.get(position);
    Intent intent = new Intent(c.activity, SecondItemListActivity.class);
    // Same extras as a tap in the plain singer grid: flag fromSinger and needSearch false.
    intent.putExtra("flag", "fromSinger");
    intent.putExtra("currentImageObject", imageObject);
    intent.putExtra("needSearch", false);
    c.activity.startActivity(intent);
  }
}
