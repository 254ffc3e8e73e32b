/*
 * Shows one platform's singers as a paged list, plus a second paged list of singers that match a
 * keyword typed on an embedded DigitalKeyboardFragment, and switches between the two by rotating
 * two frames around the Y axis. The keyboard reaches this fragment only through Message objects on
 * the default EventBus: 1024 carries a new keyword and starts a search from page 1, 1019 clears it
 * and reloads the full list, 1028/1029 page, and 1034 moves focus into the active list.
 * keywordMode picks which list paging and focus act on, and keywordShown records which frame is in
 * front. Requests go through ListLogic with ListDataCallback or KeywordSearchCallback; onCreate
 * must run before onCreateView, which needs singerRequester and platformObject.
 */
package com.daltenix.client.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.context.Switches;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.view.adapter.PlayOrderPlatformAdapter;

import cn.zenrevik.log.LogManager;
import cn.zenrevik.ui.ViewHelper;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class SingerListFragment
  extends BaseFragment
  implements View.OnFocusChangeListener
{
	/**
	 * 1-based current page of the full list; loadSingerPage is called with it on 1019 and when the
	 * view is rebuilt.
	 */
	int singerPage = 1;
	private EventBus eventBus;
	private FrameLayout keywordFrame;
	int singerPosition = 0;
	/**
	 * True while the keyword frame is in front; searchKeyword flips only when it is false, and
	 * 1019 flips back only when it is true.
	 */
	boolean keywordShown = false;
	private ListLogic singerRequester;
	private FrameLayout singerFrame;
	PlayOrderPlatformAdapter keywordAdapter;
	/**
	 * 1-based keyword page, reset to 1 for each new 1024 keyword.
	 */
	int keywordPage = 1;
	PlayOrderPlatformAdapter singerAdapter;
	List keywordList;
	List singerList;
	private ImageObject platformObject;
	private TextView platformNameText;
	ListView singerListView;
	TextView pagePromptText;
	private String keyword = "";
	private ImageView backButton;
	ImageView nextPageButton;
	ImageView prePageButton;
	ListView keywordListView;
	/**
	 * Upper bounds for showNextPage, which stops paging forward once the current page reaches
	 * them.
	 */
	int singerMaxPage;
	int keywordMaxPage;
	TextView emptyPromptText;
	ProgressBar keywordProgress;
	LinearLayout keywordFailLayout;
	Button keywordRetryButton;
	ProgressBar singerProgress;
	LinearLayout singerFailLayout;
	Button singerRetryButton;
	int keywordPosition = 0;
	/**
	 * Cached from getActivity() in onCreate; PlatformBackClickListener casts it to
	 * FragmentActivity.
	 */
	Activity activity;
	/**
	 * Remembered rows whose background onFocusChange toggles; null makes the handler fall back to
	 * the first row.
	 */
	View singerItemView;
	View keywordItemView;
	
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();
	/**
	 * keywordMode decides which list paging and focus act on; singerMode is set by paging messages
	 * and cleared on 1019 and 1024.
	 */
	boolean singerMode = false;
	boolean keywordMode = false;

	/**
	 * Static bridge to the private loadSingerPage.
	 */
	static void loadPage(SingerListFragment fragment, int page)
	{
	    fragment.loadSingerPage(page);
	}

	/**
	 * Sets singerMode and returns true.
	 */
	static boolean enableSingerMode(SingerListFragment fragment, boolean value)
	{
	    fragment.singerMode = true;
	    return true;
	}

	/**
	 * Clears keywordShown and returns false.
	 */
	static boolean resetKeywordShown(SingerListFragment fragment, boolean value)
	{
	    fragment.keywordShown = false;
	    return false;
	}

	/**
	 * Installs keywordAdapter on the keyword list, wrapped in an AlphaInAnimationAdapter when
	 * Switches.animateLists is on so rows fade in; the wrapper is given its list before it is
	 * installed.
	 */
	static void showKeywordAdapter(SingerListFragment fragment)
	{
	    if (Switches.animateLists)
	    {
	      com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(fragment.keywordAdapter);
	      animationAdapter.setAbsListView(fragment.keywordListView);
	      fragment.keywordListView.setAdapter(animationAdapter);
	    }
	    else
	    {
	      fragment.keywordListView.setAdapter(fragment.keywordAdapter);
	    }
	}

	/**
	 * Same as showKeywordAdapter, for the full list and singerAdapter.
	 */
	static void showSingerAdapter(SingerListFragment fragment)
	{
	    if (Switches.animateLists)
	    {
	      com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(fragment.singerAdapter);
	      animationAdapter.setAbsListView(fragment.singerListView);
	      fragment.singerListView.setAdapter(animationAdapter);
	    }
	    else
	    {
	      fragment.singerListView.setAdapter(fragment.singerAdapter);
	    }
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    this.eventBus = EventBus.getDefault();
	    this.eventBus.register(this);
	    this.activity = getActivity();
	    Bundle bundle = getArguments();
	    // A null arguments bundle throws here; a missing "currentImageObject" leaves
	    // platformObject null, and onCreateView then dereferences it.
	    this.platformObject = ((ImageObject)bundle.getSerializable("currentImageObject"));
	    this.singerRequester = new ListLogic();
	    // Held on the fragment instance, so the list survives when only the view is destroyed and
	    // rebuilt from the back stack.
	    this.singerList = new ArrayList();
    }

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
	    View rootView = inflater.inflate(R.layout.order_platform_singer, container, false);
	    // Each onCreateView makes new adapters; onDestroyView unregisters the previous pair from
	    // the bus.
	    this.singerAdapter = new PlayOrderPlatformAdapter(getActivity(), this.singerList, true);
	    this.keywordAdapter = new PlayOrderPlatformAdapter(getActivity(),this.singerList);
	    
	    this.backButton = ((ImageView)rootView.findViewById(R.id.ivPlayOrderPlatformBack));
	    this.backButton.setOnClickListener(new PlatformBackClickListener(this));
	    this.platformNameText = ((TextView)rootView.findViewById(R.id.tv_order_platform_name));
	    this.platformNameText.setText(this.platformObject.name);
	    this.singerFrame = ((FrameLayout)rootView.findViewById(R.id.flSinger));
	    this.keywordFrame = ((FrameLayout)rootView.findViewById(R.id.flSingerByKeyword));
	    this.keywordProgress = 
	    		((ProgressBar)rootView.findViewById(R.id.progressBar_singer_byKeyword));
	    this.emptyPromptText = 
	    		((TextView)rootView.findViewById(R.id.tvSingerSearchEmptyPromptByKeyword));
	    this.emptyPromptText.setVisibility(View.INVISIBLE);
	    this.prePageButton = ((ImageView)rootView.findViewById(R.id.ivSingerPrePagePrompt));
	    this.prePageButton.setOnClickListener(new PrePageClickListener(this));
	    this.nextPageButton = ((ImageView)rootView.findViewById(R.id.ivSingerNextPagePrompt));
	    this.nextPageButton.setOnClickListener(new NextPageClickListener(this));
	    this.singerProgress = 
	    		((ProgressBar)rootView.findViewById(R.id.progressBar_singer));
	    this.singerProgress.setVisibility(View.INVISIBLE);
	    this.singerFailLayout = 
	    		((LinearLayout)rootView.findViewById(R.id.llSingerRequestFail));
	    this.singerFailLayout.setVisibility(View.INVISIBLE);
	    this.keywordFailLayout = 
	    		((LinearLayout)rootView.findViewById(R.id.llSingerRequestFailByKeyword));
	    this.keywordFailLayout.setVisibility(View.INVISIBLE);
	    this.keywordRetryButton = 
	    		((Button)rootView.findViewById(R.id.btSingerRequestFailByKeyword));
	    this.keywordRetryButton.setOnClickListener(new EmptyClickListener(this));
	    this.singerRetryButton = 
	    		((Button)rootView.findViewById(R.id.btSingerRequestFail));
	    this.singerRetryButton.setOnClickListener(new NextPageClickListener2(this));
	    this.keywordListView = ((ListView)rootView.findViewById(R.id.lvSingerByKeyword));
	    // Replace the list's scrollbar thumb through reflection
	    try
	    {
	      Field mScrollCache = View.class.getDeclaredField("mScrollCache");
	      mScrollCache.setAccessible(true);
	      Object scrollCache = mScrollCache.get(this.keywordListView);

	      Field scrollBarField = mScrollCache.getType().getDeclaredField("scrollBar");

	      scrollBarField.setAccessible(true);
	      Object scrollBar = scrollBarField.get(scrollCache);

	      Field verticalThumb = scrollBarField.getType().getDeclaredField("mVerticalThumb");
	      verticalThumb.setAccessible(true);
	      Object mVerticalThumb = verticalThumb.get(scrollBar);
	      Drawable scrollDrawable = this.activity.getResources()
	        .getDrawable(R.drawable.list_scrollbar);
	      
	      verticalThumb.set(scrollBar, scrollDrawable);
	    } catch (Exception e) {
	      // If any of the three private fields is absent, or mScrollCache is still null, the
	      // exception is logged here and the list keeps its default thumb.
	      LogManager.logThrowable("SingerController", e);
	    }
	    this.keywordListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    this.keywordListView.setOnScrollListener(
	    		new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
	    this.keywordListView.setOnItemClickListener(new OrderItemClickListener(this));
	    this.keywordListView.setOnFocusChangeListener(this);
	    this.keywordListView.setOnItemSelectedListener(new SingerSelectionListener(this));
	    // The keyword frame starts edge-on at -90 degrees, the angle the show rotation in
	    // flipViews starts from, so it stays unseen until the first flip.
	    this.keywordFrame.setRotationY(-90.0F);
	    
	    this.singerListView = ((ListView)rootView.findViewById(R.id.lv_singer_order_platform));
	    // Replace the list's scrollbar thumb through reflection
	    try
	    {
	      Field mScrollCache = View.class.getDeclaredField("mScrollCache");
	      mScrollCache.setAccessible(true);
	      Object scrollCache = mScrollCache.get(this.singerListView);

	      Field scrollBarField = mScrollCache.getType().getDeclaredField("scrollBar");

	      scrollBarField.setAccessible(true);
	      Object scrollBar = scrollBarField.get(scrollCache);

	      Field verticalThumb = scrollBarField.getType().getDeclaredField("mVerticalThumb");
	      verticalThumb.setAccessible(true);
	      Object mVerticalThumb = verticalThumb.get(scrollBar);
	      Drawable scrollDrawable = this.activity.getResources()
	        .getDrawable(R.drawable.list_scrollbar);
	      
	      verticalThumb.set(scrollBar, scrollDrawable);
	    } catch (Exception e) {
	      LogManager.logThrowable("SingerController", e);
	    }
	    this.singerListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    this.singerListView.setOnScrollListener(
	    		new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
	    this.singerListView.setOnItemClickListener(new OrderPlatformItemClickListener(this));
	    
	    // Focus highlighting on the full list is wired only under this flag, while the keyword
	    // list always gets it.
	    if (DeviceAudioSetup.supportsApi18)
	    {
	      this.singerListView.setOnFocusChangeListener(this);
	    }
	    
	    this.singerListView.setOnItemSelectedListener(new PlatformSelectionListener(this));
	    this.pagePromptText = ((TextView)rootView.findViewById(R.id.tvSingerPagePrompt));
	    
	    // A rebuilt view reloads from the fields kept on the instance: the last keyword at
	    // keywordPage when keywordMode is set, otherwise the full list at singerPage.
	    if (this.keywordMode) {
	      searchKeyword(this.keyword);
	    } else {
	      loadSingerPage(this.singerPage);
	    }
	    // The keyboard goes into order_pinyin_container with the current keyword as its "keyword"
	    // argument, so it shows the same text as the list; replace drops any fragment already in
	    // that container.
	    FragmentManager manager = getActivity().getSupportFragmentManager();
	    FragmentTransaction ft = manager.beginTransaction();
	    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
	    String keyboardTag = "order_platform_keyboard_fragment";
	    Bundle bundle = new Bundle();
	    bundle.putString("keyword", this.keyword);
	    DigitalKeyboardFragment keyboardFragment = new DigitalKeyboardFragment();
	    keyboardFragment.setArguments(bundle);
	    ft.replace(R.id.order_pinyin_container, keyboardFragment, keyboardTag);
	    
	    // commit() is asynchronous, so the keyboard's view is created only after this method
	    // returns.
	    ft.commit();
	    return rootView;
    }

	public void onDestroyView()
	{
	    super.onDestroyView();
	    // The two adapters registered themselves for 1033/1035; a new view makes two new ones.
	    EventBus bus = EventBus.getDefault();
	    if (this.singerAdapter != null && bus.isRegistered(this.singerAdapter))
	      bus.unregister(this.singerAdapter);
	    if (this.keywordAdapter != null && bus.isRegistered(this.keywordAdapter))
	      bus.unregister(this.keywordAdapter);
	    // The transaction is committed only when a keyboard exists and this fragment is being
	    // removed; when the view is merely destroyed for the back stack, the keyboard stays in
	    // place.
	    FragmentManager manager = getActivity().getSupportFragmentManager();
	    FragmentTransaction ft = manager.beginTransaction();
	    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
	    android.support.v4.app.Fragment keyboard = manager.findFragmentByTag("order_platform_keyboard_fragment");
	    // Not while the activity goes away: its fragment manager takes no more transactions then.
	    if (keyboard == null || !isRemoving())
	      return;
	    ft.remove(keyboard);
	    // commitAllowingStateLoss, because this can run after the activity has saved its state,
	    // when commit() would throw IllegalStateException.
	    ft.commitAllowingStateLoss();
    }

	public void onEvent(Message message)
	{
	    switch (message.what)
	    {
	    default: 
	    	break;
	    // Keyword cleared: go back to the full list at the page it was left on, flip frames only
	    // if the keyword frame is in front, and forget the remembered row.
	    case 1019: 
	    	this.keywordMode = false;
	    	postEvent(1035);
	    	this.keyword = "";
	    	
	    	if (this.keywordShown) {
	    		flipViews(this.keywordFrame, this.singerFrame);
	    	}
	    	this.singerItemView = null;
	    	this.keywordShown = false;
	    	this.singerMode = false;
	    	loadSingerPage(this.singerPage);
	    	break;
	    // New keyword: obj holds the full input text from the keyboard, and each search starts at
	    // page 1, so typing "A" and then "AB" sends two searches, both on page 1.
	    case 1024: 
	    	this.keywordPage = 1;
	    	this.singerMode = false;
	    	this.keywordMode = true;
	    	this.keywordItemView = null;
	    	this.keyword = ((String)message.obj);
	    	postEvent(1033);
	    	searchKeyword(this.keyword);
	    	break;
	    // Paging messages go through the same checks as the arrow buttons.
	    case 1028: 
	    	postEvent(1035);
	    	this.singerMode = true;
	    	showPreviousPage();
	    	break;
	    case 1029: 
	    	postEvent(1035);
	    	this.singerMode = true;
	    	showNextPage();
	    	break;
	    // Focus goes to whichever list keywordMode marks as in use; prePageButton stays
	    // unfocusable until showPreviousPage makes it focusable again.
	    case 1034:
	    	this.prePageButton.setFocusable(false);
	    	if (this.keywordMode) {
	    		this.keywordListView.requestFocus();
	    	} else {
	    		this.singerListView.requestFocus();
	    	}
	      break;
	    }
    }

	/**
	 * Pages only the list in use (keyword or full), and only below its maximum. With singerPage 2 and
	 * singerMaxPage 3, page 3 loads; at page 3 nothing happens.
	 */
	final void showNextPage()
	{
	    // keywordMode makes the two branches exclude each other, so one call pages at most one
	    // list; the page counters are not changed here, and the request receives page + 1.
	    if ((!this.keywordMode) && 
	    		(this.singerPage < this.singerMaxPage))
	    {
	    	this.nextPageButton
	    		.setImageResource(R.drawable.order_platform_arrow_down_focus);
	      	loadSingerPage(this.singerPage + 1);
	      	// backButton loses focusability while paging forward; showPreviousPage restores it on
	      	// page 1.
	      	this.backButton.setFocusable(false);
	    }
	    if ((this.keywordMode) && 
	    		(this.keywordPage < this.keywordMaxPage))
	    {
	    	this.nextPageButton
	    		.setImageResource(R.drawable.order_platform_arrow_down_focus);
		    searchKeywordPage(this.keyword, this.keywordPage + 1);
		    this.backButton.setFocusable(false);
	    }
    }

	final void showPreviousPage()
	{
	    // Acts only on a visible list; with singerPage 1, nothing loads and focus moves to the
	    // back button instead.
	    if ((!this.keywordMode) && 
	    		(this.singerListView.getVisibility() == View.VISIBLE))
	    {
	    	if (this.singerPage > 1)
		    {
		    	this.prePageButton
		    		.setImageResource(R.drawable.order_platform_arrow_up_focus);
		    	// Makes prePageButton focusable again, undoing the 1034 handler, and gives it
		    	// focus while the previous page loads.
		    	this.prePageButton.setFocusable(true);
		    	this.prePageButton.requestFocus();
		        loadSingerPage(this.singerPage - 1);
			}
		    else
		    {
		    	this.backButton.setFocusable(true);
		    	this.backButton.requestFocus();
		    }
	    }
	    if ((this.keywordMode) && 
	    		(this.keywordListView.getVisibility() == View.VISIBLE))
		{
	    	if (this.keywordPage > 1)
	    	{
		      	this.prePageButton
		      		.setImageResource(R.drawable.order_platform_arrow_up_focus);
		      	searchKeywordPage(this.keyword, this.keywordPage - 1);
	    	}
		    else
		    {
		    	this.backButton.setFocusable(true);
			    this.backButton.requestFocus();
		    }
		}
    }
  
	private void flipViews(final View hideView,final View showView)
	{
	    // Hide turns 0 to 90 degrees with acceleration and show turns -90 to 0 with deceleration,
	    // 500 ms each; FlipAnimationListener starts the show only after the hide ends, so a flip
	    // takes 1000 ms and the two never overlap.
	    com.nineoldandroids.animation.ObjectAnimator hideAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hideView, "rotationY", new float[] { 0.0F, 90.0F });
	    hideAnim.setDuration(500L);
	    hideAnim.setInterpolator(this.accelerateInterpolator);
	    com.nineoldandroids.animation.ObjectAnimator showAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(showView, "rotationY", new float[] { -90.0F, 0.0F });
	    showAnim.setDuration(500L);
	    showAnim.setInterpolator(this.decelerateInterpolator);
	    hideAnim.addListener(new FlipAnimationListener(this, 
	    		hideView, showAnim, showView));
	    hideAnim.start();
	    // showView is made visible at once while still edge-on, at 90 or -90 degrees from its last
	    // setting, so it appears only as the show rotation runs.
	    showView.setVisibility(View.VISIBLE);
	}

	private void searchKeyword(String keyword)
	{

	    // Flips to the keyword frame only when it is not already in front; later searches reuse
	    // it.
	    if(!keywordShown) {
	      flipViews(singerFrame, keywordFrame);
	    }

	    keywordShown = true;

	    searchKeywordPage(keyword,keywordPage);
	}

	private void loadSingerPage(int page)
	{
	    // The image memory cache is emptied before each page load, which drops the previous page's
	    // row images.
	    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	    singerProgress.setVisibility(View.INVISIBLE);
	    singerFailLayout.setVisibility(View.INVISIBLE);
	    // Progress and failure views are reset to hidden before the request; the result goes to a
	    // ListDataCallback built for this fragment.
	    singerRequester.getOrderPlatformSingerList(
	      platformObject.id, 
	      page,
	      new ListDataCallback(this, (byte) 0)
	    );
	}
  
	/**
	 * Retries the keyword search at the current keyword page.
	 */
	static void retryKeywordPage(SingerListFragment fragment)
	{
	    fragment.searchKeywordPage(fragment.keyword, fragment.keywordPage);
	}

	private void searchKeywordPage(String keyword,int page)
	{
	    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	    this.keywordProgress.setVisibility(View.INVISIBLE);
	    this.keywordFailLayout.setVisibility(View.INVISIBLE);
	    // Keyword requests pass platformObject.inner, not the id that the full list uses.
	    this.singerRequester.getOrderPlatformSingerListByKeyword(
	      this.platformObject.inner,keyword,
	      page,
	      new KeywordSearchCallback(this, (byte) 0));
	}
  
	/**
	 * Off the bus while another page of the panel covers this one, so the player's 1028/1029 and
	 * the keyboard's messages do not page a list left behind.
	 */
	public void onPause()
	{
	    super.onPause();
	    // The registration check keeps pause/resume pairs from registering twice, which EventBus
	    // rejects with an exception.
	    if (this.eventBus != null && this.eventBus.isRegistered(this)) {
	      this.eventBus.unregister(this);
	    }
	}

	public void onResume()
	{
	    super.onResume();
	    if (this.eventBus != null && !this.eventBus.isRegistered(this)) {
	      this.eventBus.register(this);
	    }
	}

	public void onDestroy()
	{
	    super.onDestroy();
	    // Skipped when onPause has already unregistered.
	    if (this.eventBus != null && this.eventBus.isRegistered(this)) {
	      this.eventBus.unregister(this);
	    }
	}

	/**
	 * Posts a Message with only what set, for the list adapters that listen on the default bus.
	 */
	private static void postEvent(int eventType) {
	    Message message = new Message();
	    message.what = eventType;
	    EventBus.getDefault().post(message);
	}
  
	public void onFocusChange(View view, boolean hasFocus) {
	    // Focus gain highlights the remembered row, or the first row when none is remembered;
	    // focus loss clears only the remembered row's background.
	    switch (view.getId())
	    {
	    case R.id.lvSingerByKeyword:
	    	if (hasFocus)
	    	{
	    		if (this.keywordItemView != null)
	    		{
	    			this.keywordItemView
	    				.findViewById(R.id.rl_order_platform_item)
	    				.setBackgroundResource(
	    						R.drawable.list_item_bg_selector);
	    		} else	if (this.keywordListView.getChildAt(0) != null) {
		          this.keywordListView.getChildAt(0)
		            .findViewById(R.id.rl_order_platform_item)
		            .setBackgroundResource(R.drawable.list_item_bg_selector);
		        }
	    	}
	    	else
		    if (this.keywordItemView != null) {
		        this.keywordItemView
		          .findViewById(R.id.rl_order_platform_item)
		          .setBackgroundResource(
		        		  R.drawable.list_item_bg_selector_transparent);
		    }
	    	break;
	    case R.id.lv_singer_order_platform: 
	    	if (hasFocus)
	    	{
		      	if (this.singerItemView != null)
		      	{
		      		this.singerItemView
		      			.findViewById(R.id.rl_order_platform_item)
		      			.setBackgroundResource(
		      					R.drawable.list_item_bg_selector);
		      	} else	if (ViewHelper.findFirstItemView(this.singerListView, 0) != null)
		      	{ 
		          	// The full list finds its first row through ViewHelper.findFirstItemView,
		          	// while the keyword list uses getChildAt(0).
		          	ViewHelper.findFirstItemView(this.singerListView, 0)
		            	.findViewById(R.id.rl_order_platform_item)
		            	.setBackgroundResource(R.drawable.list_item_bg_selector);
		        }
	    	}
	    	else if (this.singerItemView != null) 
	    	{
	          this.singerItemView.findViewById(R.id.rl_order_platform_item).setBackgroundResource(R.drawable.list_item_bg_selector_transparent);
	        }
	    	break;
	    }
	}
}
