package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.f.a.b.d_2;
import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Grid of images with titles; when its last cell is bound it posts a message on the default
 * EventBus.
 */
public final class ImageGridAdapter extends BaseAdapter
{
  private Activity activity;
  private int count = 0;
  private d_2 displayOptions;
  private EventBus eventBus;
  private boolean firstLoad = true;
  private List images;
  private com.f.a.b.a.d loadingListener;
  private int mode;
  
  public ImageGridAdapter(Activity activity, List images, com.f.a.b.a.d loadingListener, int mode)
  {
    this.activity = activity;
    this.images = images;
    this.loadingListener = loadingListener;
    this.mode = mode;
    // Built once and shared by all cells; ARGB_8888 keeps four bytes per pixel.
    this.displayOptions = new com.f.a.b.e().b().c().a().a(com.f.a.b.a.e.b).a(Bitmap.Config.ARGB_8888)
        .a(new com.f.a.b.c.d()).d();
        
    eventBus = EventBus.getDefault();
    // Registration needs at least one onEvent method, hence the empty one below.
    eventBus.register(this);
  }

  // EventBus subscriber method; messages are not handled here
  public void onEvent(Message msg)
  {
  }

  @Override
  public int getCount()
  {
    // The cached count is read in getView to find the last cell, so getCount must run before cells
    // are bound.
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
    
    com.f.a.b.f.a().a(img.pic, holder.image, this.displayOptions, this.loadingListener);
    holder.title.setText(img.name);

    // the first item uses a transparent background selector
    if( position == 0 )
    {
     holder.image.setBackgroundResource( R.drawable.iv_bg_selector_transparent );
    }
    
    // the last row has been bound: post a message over the EventBus
    if( position == this.count - 1 )
    {
      Message msgToPost = new Message();
      // Mode 0 posts 1025 on the first pass and 1037 afterwards; other modes always post 1037. The
      // last cell can be bound many times, and each bind posts again.
      if( this.mode != 0 )
      {
        msgToPost.what = 1037;
      }
      else
      {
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
