/*
 * Lists platform entries by name, one text row per ImageObject, reusing each row's holder from its
 * tag. setList replaces the list and redraws, and a null list shows as empty.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;

import java.util.List;

public final class PlatformListAdapter extends BaseAdapter
{
  private Activity activity;
  private List platforms;

  public PlatformListAdapter(Activity activity, List platforms)
  {
    this.activity = activity;
    this.platforms = platforms;
  }

  public void setList(List imgObjects)
  {
    this.platforms = imgObjects;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    // A null list counts as empty, so the view can be attached before data arrives.
    return platforms == null ? 0 : platforms.size();
  }

  @Override
  public Object getItem(int position)
  {
    // Only called for positions below getCount, so a null list is not reached here by the view.
    return platforms.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView,
      ViewGroup parent)
  {
    PlatformHolder holder = null;
    if (convertView == null)
    {
      convertView = View.inflate(activity,
          R.layout.item_list_play_order_platform, null);
      holder = new PlatformHolder((byte) 0);
      holder.nameText = (TextView) convertView
          .findViewById(R.id.tv_item_order_platform_list);
      convertView.setTag(holder);
    } else
    {
      holder = (PlatformHolder) convertView.getTag();
    }

    ImageObject imgObj = (ImageObject) platforms
        .get(position);
    // Only the name of each ImageObject is shown.
    holder.nameText.setText(imgObj.name);

    return convertView;
  }
}
