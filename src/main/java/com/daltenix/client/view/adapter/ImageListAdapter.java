/*
 * Shows a list of images with their names, each picture loaded asynchronously by the shared image
 * loader with memory and disk caching. The list comes through setList rather than the constructor.
 * Because getCount reads its size, setList must run before the adapter is attached.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;

import java.util.List;

public final class ImageListAdapter extends BaseAdapter
{
  private Activity activity;
  /**
   * Records the size seen by the latest getCount call.
   */
  private int count = 0;
  private DisplayImageOptions displayOptions;
  private List images;
  private ImageLoadingListener loadingListener;

  public ImageListAdapter(Activity activity, ImageLoadingListener loadingListener)
  {
    this.activity = activity;
    this.loadingListener = loadingListener;
    // Clearing the view before each load keeps a recycled row from showing its previous picture
    // while the new one arrives.
    this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().resetViewBeforeLoading().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
        .displayer(new SimpleBitmapDisplayer()).build();
  }
  
  /**
   * Only swaps the reference and does not call notifyDataSetChanged, so callers replacing data on
   * an attached list must notify.
   */
  public void setList(List paramList)
  {
    this.images = paramList;
  }

  @Override
  public int getCount()
  {
    this.count = this.images.size();
    return this.count;
  }

  @Override
  public Object getItem(int position)
  {
    return this.images.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ImageListHolder holder = null;
    // A row is inflated and its views are found once; later binds take them back from the tag.
    if (convertView == null)
    {
      convertView = View.inflate(this.activity, R.layout.list_image_item, null);
      holder = new ImageListHolder((byte) 0);
      holder.image = ((ImageView) convertView.findViewById(R.id.ivListImageItem));
      holder.title = ((TextView) convertView.findViewById(R.id.tvListImageItem));
      convertView.setTag(holder);
    } else {
      holder = (ImageListHolder) convertView.getTag();
    }

    ImageObject img = (ImageObject) this.images.get(position);
    // The caller's listener receives the loader's callbacks for each row.
    ImageLoader.getInstance().displayImage(img.pic, holder.image, this.displayOptions, this.loadingListener);
    holder.title.setText(img.name);
    return convertView;
  }
}
