/*
 * Drives the singer category screen, which holds a grid of singer images, a progress bar and a
 * retry layout. The constructor registers with the default EventBus, binds the views, replaces the
 * grid's scrollbar thumb, wires the listeners and starts the first list load. onDestroy
 * unregisters from the bus. onBackPressed clears the fade-in URI record and the image memory cache
 * before the base back handling. The fields are package-visible so that the listener and data
 * classes in this package can update the views and the list.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.zenrevik.log.LogManager;

import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.view.adapter.ListImageAdapter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.List;

public final class SingerCategoryController extends ActivityController
        implements View.OnFocusChangeListener {
  ProgressBar progressBar;
  Button retryButton;
  LinearLayout requestFailLayout;
  GridView gridView;
  List singerList;
  ListImageAdapter categoryAdapter;
  boolean firstLoad = true; 
  
  /**
   * Kept in a field so that register and unregister act on the same bus.
   */
  private EventBus eventBus = EventBus.getDefault();
  
  public SingerCategoryController(Activity activity) {
    super(activity);
    // EventBus registration looks for public onEvent methods, which is why the empty
    // onEvent(Message) below exists.
    eventBus.register(this);
    progressBar = (ProgressBar) this.activity.findViewById(R.id.progressBar_singer_category);
    // The progress bar and the fail layout start hidden until a load changes them.
    progressBar.setVisibility(View.INVISIBLE);
    
    requestFailLayout = (LinearLayout) this.activity.findViewById(R.id.llSingerCategoryRequestFail);
    requestFailLayout.setVisibility(View.INVISIBLE);
    
    retryButton = (Button) this.activity.findViewById(R.id.btSingerCategoryRequestFail);
    retryButton.setOnClickListener(new SingerCategoryRetryClickListener(this));
       
    gridView = (GridView) this.activity.findViewById(R.id.gvSingerCategory);
    // Replace the grid's vertical scrollbar thumb through reflection
    Field field;
    try {
	    // If any of these fields is missing on the running platform, the exception is logged and
	    // the default thumb stays.
	    field = View.class.getDeclaredField("mScrollCache");
	    field.setAccessible(true);
	    Object scrollabarScrollcache = field.get(gridView);
	     
	    Field mFieldScrollbar = field.getType().getDeclaredField("scrollBar");
	    mFieldScrollbar.setAccessible(true);
	    Object mScrollbar = mFieldScrollbar.get(scrollabarScrollcache);
	     
	    field = mFieldScrollbar.getType().getDeclaredField("mVerticalThumb");
	    field.setAccessible(true);
	    field.get(mScrollbar);
	    field.set(mScrollbar, this.activity.getResources().getDrawable(R.drawable.list_scrollbar));
    } catch (Exception e) {
	    LogManager.logThrowable("SingerCategoryController", e);
    }
    // The selector is transparent because focus is shown by the item backgrounds that
    // onFocusChange sets.
    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    // Pauses image loading while the grid scrolls or flings.
    gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
    gridView.setOnItemClickListener(new SingerCategoryItemClickListener(this));
    gridView.setOnFocusChangeListener(this);
    gridView.setOnItemSelectedListener(new SingerCategoryItemSelectedListener(this));
    
    loadSingerCategories();
  }

  /**
   * The cell whose image background onFocusChange toggles. While it is null, focus changes do
   * nothing.
   */
  View currentView;
  
  @Override
  public void onBackPressed() {
	CategoryFadeInImageListener.loadedUris.clear();
	com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    super.onBackPressed();
  }
  
  /**
   * Empty, but it gives the registration above a handler method.
   */
  public final void onEvent(Message event) {   
  }

  @Override
  public void onDestroy() {
    eventBus.unregister(this);
  }
    
  final void loadSingerCategories() {
	    // Called by the constructor and by the retry button; each call starts a new request with a
	    // new listener.
	    new ListLogic().getBarSingerList(new SingerCategoryDataListener(this, (byte) 0));
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
	  // When the grid gains focus, the remembered cell's image gets the visible selector
	  // background; when it loses focus, that image gets the transparent one.
	  if (hasFocus) {
		  if (currentView != null) {
			  View ivContent = currentView.findViewById(R.id.ivListImageItem);
			  ivContent.setBackgroundResource(R.drawable.iv_bg_selector);
		  }
	  } else {
		  if (currentView != null) {
			  View ivContent = currentView.findViewById(R.id.ivListImageItem);
			  ivContent.setBackgroundResource(R.drawable.iv_bg_selector_transparent);
		  }
	  }
  }
}
