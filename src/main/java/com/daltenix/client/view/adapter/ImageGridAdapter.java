/*
 * Shows a grid of images with their names, loading each picture asynchronously through the shared
 * image loader. Each time the last cell is bound, it posts an Android Message on the default
 * EventBus. The message code depends on mode and on whether this is the first such post. In mode 0
 * the first post uses 1025 and later ones use 1037, while any other mode always uses 1037. The
 * last cell is found by comparing against the count cached in getCount.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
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

import de.greenrobot.event.EventBus;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter
{
  private Activity activity;
  /**
   * Size seen by the latest getCount call; getView compares against it to spot the last cell.
   */
  private int count = 0;
  private DisplayImageOptions displayOptions;
  private EventBus eventBus;
  /**
   * True until the first last-cell post in mode 0; other modes never read it.
   */
  private boolean firstLoad = true;
  private List images;
  private ImageLoadingListener loadingListener;
  private int mode;
  
  public ImageGridAdapter(Activity activity, List images, ImageLoadingListener loadingListener, int mode)
  {
    this.activity = activity;
    this.images = images;
    this.loadingListener = loadingListener;
    this.mode = mode;
    // Caches in memory and on disk and clears the target view before each load, so a reused cell
    // shows no stale picture. Images are subsampled by powers of two and decoded as ARGB_8888.
    this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().resetViewBeforeLoading().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
        .displayer(new SimpleBitmapDisplayer()).build();
        
    // Only posts; it is not registered, so nothing keeps it on the bus after its grid goes.
    eventBus = EventBus.getDefault();
  }

  // EventBus subscriber method; messages are not handled here
  public void onEvent(Message msg)
  {
  }

  @Override
  public int getCount()
  {
    // The cached value drives getView's last-cell test, so it is refreshed on each call here.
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
  public View getView(int position, View view, ViewGroup viewGroup)
  {
    ImageGridHolder holder;
    if (view == null)
    {
      view = View.inflate(this.activity, R.layout.list_image_item, null);
      holder = new ImageGridHolder((byte) 0);
      holder.image = ((ImageView) view.findViewById(R.id.ivListImageItem));
      holder.title = ((TextView) view.findViewById(R.id.tvListImageItem));
      view.setTag(holder);
    } else {
      holder = (ImageGridHolder) view.getTag();
    }
    
    ImageObject img = (ImageObject) this.images.get(position);
    
    // The caller's listener receives the loader's callbacks for every cell.
    ImageLoader.getInstance().displayImage(img.pic, holder.image, this.displayOptions, this.loadingListener);
    holder.title.setText(img.name);

    // the first item uses a transparent background selector
    if( position == 0 )
    {
     holder.image.setBackgroundResource( R.drawable.iv_bg_selector_transparent );
    }
    
    // the last row has been bound: post a message over the EventBus
    if( position == this.count - 1 )
    {
      // Cells can be bound again on scroll or layout, so the last cell may post several messages,
      // one per bind. An empty list binds nothing and posts nothing.
      Message msgToPost = new Message();
      if( this.mode != 0 )
      {
        msgToPost.what = 1037;
      }
      else
      {
        // Worked case: mode 0 with 5 images. The first bind of position 4 posts 1025 and clears
        // firstLoad, and later binds of it post 1037.
        if( this.firstLoad )
        {
          msgToPost.what = 1025;
          this.firstLoad = false;
        }
        else
        {
          msgToPost.what = 1037;
        }
      }
      
      eventBus.post(msgToPost);
    }
    return view;
  }
}
