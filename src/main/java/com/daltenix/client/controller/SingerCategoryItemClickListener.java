/*
 * Opens the singer list screen for a tapped singer category and records the tap with
 * MobclickAgent.
 */
package com.daltenix.client.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.view.activity.SingerListActivity;
import com.umeng.analytics.MobclickAgent;

final class SingerCategoryItemClickListener implements AdapterView.OnItemClickListener
{
  private SingerCategoryController controller;

  SingerCategoryItemClickListener(SingerCategoryController singerCategoryController)
  {
    controller = singerCategoryController;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes singerList, which SingerCategoryDataListener sets from the loaded page.
    ImageObject imageObject = (ImageObject) this.controller.singerList.get(position);
    Intent intent = new Intent(controller.activity, SingerListActivity.class);
    intent.putExtra("flag", "fromSingerCategory");
    intent.putExtra("currentImageObject", imageObject);
    // Unlike a tap on a singer, which passes false, the next screen is told to search.
    intent.putExtra("needSearch", true);

    // The name sent to MobclickAgent.onEvent comes from the tapped item, and this happens before the new activity
    // starts.
    MobclickAgent.onEvent(controller.activity, "KS_UMENG_SINGER_DETAIL", imageObject.name);

    controller.activity.startActivity(intent);
  }
}
