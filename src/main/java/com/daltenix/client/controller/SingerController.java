/*
 * Runs the singer screen: a grid of singers for one category and, on the back of a Y-axis flip, a
 * second grid of keyword search results. Each grid has its own adapter, current, total and
 * requested page, paging direction and remembered view, and mSearchViewVisible picks which set
 * paging works on. It listens on the default EventBus for search (1018), back (1019) and page up
 * or down (1026, 1027), and posts 1030 and 1031 as loads start. Many fields are package-visible so
 * the listener classes built with this controller can reach them.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.context.Switches;
import com.daltenix.client.view.adapter.SingerAdapter;

import cn.zenrevik.log.LogManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Serves as the focus listener for both grids, registered only when DeviceAudioSetup.supportsApi18
 * is true.
 */
public class SingerController extends ActivityController implements View.OnFocusChangeListener{

	private static final String LOG_TAG = "SingerController";
	private ListLogic mListLogic;
	SingerAdapter mAdapter;
	SingerAdapter mAdapter4Keyword;
	List mImageObjectList;
	List mImageObjectList4Keyword;

	/**
	 * 1-based, and replaced in initData by the intent's currentPageNum, default 1.
	 */
	int mCurrentPageNum = 1;
	/**
	 * Stays 0 until something sets it, and while it is 0 loadNextPage never loads, since 1 < 0 is
	 * false.
	 */
	int mTotalPageNum;
	int mCurrentPageNum4Keyword = 1;
	int mTotalPageNum4Keyword;
	/**
	 * The pages last requested, which a retry after a failure asks for again.
	 */
	int mRequestPageNum = 1;
	/**
	 * Same role as mRequestPageNum for the search grid; reloadKeywordPage asks for this page
	 * again.
	 */
	int mRequestPageNum4Keyword = 1;
	private ImageObject mCurrentImageObject;
	
	private FrameLayout flSinger;
	private FrameLayout flSingerByKeyword;
	
	//列表控件
	GridView gvSinger;
	GridView gvSingerByKeyword;
	
	//之前选中的列表项目
	View lastView;
	View lastView4Keyword;
	
	//等待界面
	ProgressBar progressBar;
	ProgressBar progressBar_singer_byKeyword;
	
	//请求数据失败界面
	LinearLayout llSingerRequestFail;
	LinearLayout llSingerRequestFailByKeyword;
	Button btSingerRequestFailByKeyword;
	Button btSingerRequestFail;
	
	//空的搜索结果
	TextView tvSingerSearchEmptyPromptByKeyword;
	
	//搜索的关键字
	private String mSearchKeyword;
	
	int mLastPosition = 0;
	/**
	 * Set true by loadNextPage and false by loadPrePage, so it records the direction of the last
	 * paging request on the category grid.
	 */
	boolean mSingerListBottom = false;
	int mLastPosition4Keyword = 0;
	/**
	 * Same as mSingerListBottom, for the search grid.
	 */
	boolean mSingerListBottom4Keyword = false;
	
	//翻页控制箭头
	ImageView ivSingerNextPagePrompt;
	ImageView ivSingerPrePagePrompt;
	//翻页页码
	TextView tvSingerPagePrompt;
	//是否在歌手搜索页面
	private boolean mSearchViewVisible = false;
	
	boolean isFirstLoad = true;
	/**
	 * Reset to true on each new search; onFocusChange uses it to skip the first highlight of the
	 * search grid.
	 */
	private boolean isFirstLoad4Keyword = true;
	
	//动画
	//加速和减速分别对应旋转动画的两半
	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();
	private EventBus mEventBus;
	
	/**
	 * The order matters: initData registers on the bus and reads the category object that loads
	 * need, initView finds the views loadSingerList touches, and only then does processLogic start
	 * the first load.
	 */
	public SingerController(Activity activity) {
		super(activity);
		initData();
		initView();
		processLogic();
	}

	/**
	 * EventBus calls this for every Message posted while registered, on the posting thread with
	 * this plain onEvent form; 1030 and 1031, which this class posts itself, also arrive here and
	 * fall through the switch. For 1018 the keyword is in obj, and the search grid's remembered
	 * view and first-load flag are reset so focus highlighting starts fresh.
	 */
	public void onEvent(Message msg) {
		switch (msg.what) {
		case 1018:
			mSearchKeyword = (String) msg.obj;
			requestSingerList(mSearchKeyword);
			lastView4Keyword = null;
			isFirstLoad4Keyword = true;
			break;
		case 1019:
			turnBack();
			break;
		case 1026:
			loadPrePage();
			break;
		case 1027:
			loadNextPage();
			break;
		}
	}

	/**
	 * 向下翻页
	 */
	final void loadNextPage() {
		// Pages the grid that is showing: the category grid, or the search results after a flip.
		// The downward flag is recorded even on the last page.
		if (!mSearchViewVisible) {
			// Example: on page 2 of 3 this requests page 3; on page 3 of 3 nothing loads, but the
			// direction flag is still set.
			mSingerListBottom = true;
			if (mCurrentPageNum < mTotalPageNum) {
				ivSingerNextPagePrompt.setImageResource(R.drawable.iv_next_page_pressed);
				loadSingerList(mCurrentPageNum + 1);
				sendEventMsg(1031);
			}
		}
		// A second if rather than else; since the first branch never changes mSearchViewVisible,
		// only one branch runs per call.
		if (mSearchViewVisible) {
			mSingerListBottom4Keyword = true;
			if (mCurrentPageNum4Keyword < mTotalPageNum4Keyword) {
				ivSingerNextPagePrompt.setImageResource(R.drawable.iv_next_page_pressed);
				loadSingerListBySearch(mSearchKeyword, mCurrentPageNum4Keyword + 1);
				sendEventMsg(1031);
			}
		}
	}

	/**
	 * 向上翻页
	 */
	final void loadPrePage() {
		if (!mSearchViewVisible) {
			mSingerListBottom = false;
			// Unlike paging down, this also requires the grid to be visible, so page up does
			// nothing while the grid is hidden.
			if(gvSinger.getVisibility() == View.VISIBLE
					&& mCurrentPageNum > 1){
				ivSingerPrePagePrompt.setImageResource(R.drawable.iv_pre_page_pressed);
				loadSingerList(mCurrentPageNum - 1);
				sendEventMsg(1031);
			}
		}
		if(mSearchViewVisible){
			mSingerListBottom4Keyword = false;
			if(gvSingerByKeyword.getVisibility() == View.VISIBLE
					&& mCurrentPageNum4Keyword > 1){
				ivSingerPrePagePrompt.setImageResource(R.drawable.iv_pre_page_pressed);
				loadSingerListBySearch(mSearchKeyword, mCurrentPageNum4Keyword - 1);
				sendEventMsg(1031);
			}
		}
	}
	
	/**
	 * Posts a Message with only what set; subscribers must not expect arg1 or obj.
	 */
	public void sendEventMsg(int id){
		Message msg = new Message();
		msg.what = id;
		EventBus.getDefault().post(msg);
	}
	
	/**
	 * 绕序翻转动画+布局切换
	 * @param initialView
	 * @param finalView
	 */
	private void flipAnimation(final View initialView, final View finalView) {
		// The outgoing view turns from 0 to 90 degrees over 500 ms with acceleration; inAnimator,
		// which turns the incoming view from -90 to 0 with deceleration, is not started here but
		// handed to the listener on outAnimator along with both views.
		com.nineoldandroids.animation.ObjectAnimator outAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(initialView, "rotationY", 0f, 90f);
		outAnimator.setDuration(500);
		outAnimator.setInterpolator(accelerator);
		com.nineoldandroids.animation.ObjectAnimator inAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(finalView, "rotationY", -90f, 0f);
		inAnimator.setDuration(500);
		inAnimator.setInterpolator(decelerator);
		outAnimator.addListener(new ViewSwapAnimatorListener(this, initialView, inAnimator, finalView));
		outAnimator.start();
		// The incoming view is made visible at once, but it is still rotated edge-on at plus or
		// minus 90 degrees until its own animation runs.
		finalView.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回
	 */
	private void turnBack() {
		//回到歌手分类
		if (mSearchViewVisible) {
			// Flips only when the search page is showing; the category page is reloaded at
			// mCurrentPageNum either way.
			flipAnimation(flSingerByKeyword, flSinger);
		}
		mSearchViewVisible = false;
		//重新加载当前页数据
		loadSingerList(mCurrentPageNum);
	}

	/**
	 * 按关键词查询，翻转到搜索结果页
	 * @param keyword
	 */
	private void requestSingerList(String keyword) {
		// A new search while results already show skips the flip and just loads page 1 for the new
		// keyword.
		if (!mSearchViewVisible) {
			flipAnimation(flSinger, flSingerByKeyword);
		}

		mSearchViewVisible = true;
		loadSingerListBySearch(keyword, 1);

	}

	/**
	 * 根据开关决定是否使用加载动画适配器
	 */
	final void loadingKeywordAnimationSetting() {
		// With Switches.animateLists the adapter is wrapped in an AlphaInAnimationAdapter tied to
		// the grid so items fade in; otherwise the plain adapter is set. Setting the adapter
		// either way makes the grid rebuild its item views.
		if (Switches.animateLists) {
			final com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter loadingAnimationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(
					mAdapter4Keyword);
			loadingAnimationAdapter.setAbsListView(gvSingerByKeyword);
			gvSingerByKeyword.setAdapter(loadingAnimationAdapter);
		} else {
			gvSingerByKeyword.setAdapter(mAdapter4Keyword);
		}
	}
	
	private void initData()
	{
		//注册
		mEventBus = EventBus.getDefault();
		mEventBus.register(this);
		
		// currentImageObject must be in the intent, since loadSingerList reads its id and
		// loadSingerListBySearch its inner field without a null check.
		Intent intent = activity.getIntent();
		mCurrentPageNum = intent.getIntExtra("currentPageNum", 1);
		mCurrentImageObject = (ImageObject) intent.getSerializableExtra("currentImageObject");
		mListLogic = new ListLogic();
		new FadeInImageListener();
		mAdapter = new SingerAdapter(activity);
		new FadeInImageListener();
		mAdapter4Keyword = new SingerAdapter(activity);
	}
	
	private void initView()
	{
		flSinger = (FrameLayout)activity.findViewById(R.id.flSinger);
		flSingerByKeyword = (FrameLayout)activity.findViewById(R.id.flSingerByKeyword);
		
		progressBar_singer_byKeyword = (ProgressBar)activity.findViewById(R.id.progressBar_singer_byKeyword);
		tvSingerSearchEmptyPromptByKeyword = (TextView)activity.findViewById(R.id.tvSingerSearchEmptyPromptByKeyword);
		// The failure panels, empty-result prompt and category progress bar all start hidden.
		tvSingerSearchEmptyPromptByKeyword.setVisibility(View.INVISIBLE);
		
		ivSingerPrePagePrompt = (ImageView)activity.findViewById(R.id.ivSingerPrePagePrompt);
		ivSingerPrePagePrompt.setOnClickListener(new PrePageClickListener2(this));
		ivSingerNextPagePrompt = (ImageView)activity.findViewById(R.id.ivSingerNextPagePrompt);
		ivSingerNextPagePrompt.setOnClickListener(new NextPageClickListener2(this));
		
		progressBar = (ProgressBar)activity.findViewById(R.id.progressBar_singer);
		progressBar.setVisibility(View.INVISIBLE);
		
		llSingerRequestFail = (LinearLayout)activity.findViewById(R.id.llSingerRequestFail);
		llSingerRequestFail.setVisibility(View.INVISIBLE);
		
		llSingerRequestFailByKeyword = (LinearLayout)activity.findViewById(R.id.llSingerRequestFailByKeyword);
		llSingerRequestFailByKeyword.setVisibility(View.INVISIBLE);
		btSingerRequestFailByKeyword = (Button)activity.findViewById(R.id.btSingerRequestFailByKeyword);
		btSingerRequestFailByKeyword.setOnClickListener(new LoadMoreClickListener(this));
		btSingerRequestFail = (Button)activity.findViewById(R.id.btSingerRequestFail);
		btSingerRequestFail.setOnClickListener(new LoadMoreClickListener(this));
		
		//搜索得到的歌手列表
		gvSingerByKeyword = (GridView)activity.findViewById(R.id.gvSingerByKeyword);
		//通过反射替换竖直滚动条的滑块图片
	    try {  
	        // Walks View.mScrollCache, then scrollBar, then mVerticalThumb by reflection to swap
	        // the vertical thumb drawable; these are framework internals, so a missing field or
	        // access error is only logged and the grid keeps its default thumb.
	        Field mScrollCache = View.class.getDeclaredField("mScrollCache"); 
	        mScrollCache.setAccessible(true);  
	        Object scrollabilityCache = mScrollCache.get(gvSingerByKeyword);  
	        Field scrollBarField = mScrollCache.getType().getDeclaredField("scrollBar"); 
	        scrollBarField.setAccessible(true);  
	        Object scrollBarObject = scrollBarField.get(scrollabilityCache);  
	        Field vScrollbarField = scrollBarField.getType().getDeclaredField("mVerticalThumb"); 
	        vScrollbarField.setAccessible(true);  
	        vScrollbarField.get(scrollBarObject);  
	        vScrollbarField.set(scrollBarObject, activity.getResources().getDrawable(R.drawable.list_scrollbar));  
	    } catch (Exception e) {  
	    	LogManager.logThrowable(LOG_TAG, e);
	    }  
	    // A transparent selector hides the grid's own highlight; where onFocusChange is
	    // registered, focus shows instead through the item's ivSingerItem background.
	    gvSingerByKeyword.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Image loading pauses while the grid scrolls or flings.
		gvSingerByKeyword.setOnScrollListener(new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
		gvSingerByKeyword.setOnItemClickListener(new KeywordResultItemClickListener(this));
		gvSingerByKeyword.setOnItemSelectedListener(new KeywordItemSelectedListener(this));
		//搜索页初始旋转到背面
		flSingerByKeyword.setRotationY(-90);
		
		//歌手分类的歌手列表
		gvSinger = (GridView)activity.findViewById(R.id.gvSinger);
		//通过反射替换竖直滚动条的滑块图片
	    try {  
	        Field mScrollCache = View.class.getDeclaredField("mScrollCache"); 
	        mScrollCache.setAccessible(true);  
	        Object scrollabilityCache = mScrollCache.get(gvSinger);  
	        Field scrollBarField = mScrollCache.getType().getDeclaredField("scrollBar"); 
	        scrollBarField.setAccessible(true);  
	        Object scrollBarObject = scrollBarField.get(scrollabilityCache);  
	        Field vScrollbarField = scrollBarField.getType().getDeclaredField("mVerticalThumb"); 
	        vScrollbarField.setAccessible(true);  
	        vScrollbarField.get(scrollBarObject);  
	        vScrollbarField.set(scrollBarObject, activity.getResources().getDrawable(R.drawable.list_scrollbar));  
	    } catch (Exception e) {  
	    	LogManager.logThrowable(LOG_TAG, e);
	    }  
	    gvSinger.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    gvSinger.setOnScrollListener(new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true)); 
		gvSinger.setOnItemClickListener(new SingerItemClickListener(this));
		// Without this flag neither grid gets the focus-change background swaps below.
		if(DeviceAudioSetup.supportsApi18){
			//焦点变化时切换列表项背景
			this.gvSinger.setOnFocusChangeListener(this);
			this.gvSingerByKeyword.setOnFocusChangeListener(this);
		}
		gvSinger.setOnItemSelectedListener(new SingerItemSelectedListener(this));
		
		tvSingerPagePrompt = (TextView)activity.findViewById(R.id.tvSingerPagePrompt);
	}

	/**
	 * 加载当前页的歌手列表
	 */
	private void processLogic() {
		// Posts 1031 right after the first request is sent, as paging does.
		loadSingerList(mCurrentPageNum);
		sendEventMsg(1031);
	}
	
	final void loadSingerList(final int currentPageNum) {
		// Records the requested page before the request so a retry can repeat it; mCurrentPageNum
		// is not changed here.
		mRequestPageNum = currentPageNum;
		// The image loader's memory cache is cleared on every page load, so images from the
		// previous page are dropped from memory.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		
		// The progress bar and failure panel are hidden before each request, and each request gets
		// a new listener object.
		progressBar.setVisibility(View.INVISIBLE);
		llSingerRequestFail.setVisibility(View.INVISIBLE);
		
		mListLogic.getSingerList(mCurrentImageObject.id, currentPageNum,
				new SingerDataListener(this, (byte) 0));
	}

	/**
	 * 根据关键词获取歌手列表
	 * 
	 * @param keyword
	 */
	/**
	 * Retries the keyword search page that failed.
	 */
	final void reloadKeywordPage() {
		loadSingerListBySearch(mSearchKeyword, mRequestPageNum4Keyword);
	}

	private void loadSingerListBySearch(final String keyword, final int currentPageNum) {
		// Records the requested search page, clears the memory cache and hides the search grid's
		// progress and failure views just as loadSingerList does for the category grid.
		mRequestPageNum4Keyword = currentPageNum;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		
		progressBar_singer_byKeyword.setVisibility(View.INVISIBLE);
		llSingerRequestFailByKeyword.setVisibility(View.INVISIBLE);
		// The search is scoped by the current category object's inner field, and 1030 is posted
		// right after the request is sent.
		mListLogic.getSingerListByKeyword(mCurrentImageObject.inner, keyword, currentPageNum,
				new KeywordSearchDataListener(this, (byte) 0));
		this.sendEventMsg(1030);
	}

	final void loadingAnimationSetting() {
		// Same choice as loadingKeywordAnimationSetting, for the category grid.
		if (Switches.animateLists) {
			final com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter loadingAnimationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(
					mAdapter);
			loadingAnimationAdapter.setAbsListView(gvSinger);
			gvSinger.setAdapter(loadingAnimationAdapter);
		} else {
			gvSinger.setAdapter(mAdapter);
		}
	}
	
	/**
	 * Off the bus while another screen is on top: the play screen's keyboard also posts 1019, which
	 * would flip and reload this list in the background.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mEventBus != null && mEventBus.isRegistered(this)) {
			mEventBus.unregister(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers only when not already registered, because EventBus rejects registering the
		// same subscriber twice.
		if (mEventBus != null && !mEventBus.isRegistered(this)) {
			mEventBus.register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mEventBus != null){
			mEventBus.unregister(this);
		}
		// Both adapters are unregistered when the controller is destroyed.
		mAdapter.unregister();
		mAdapter4Keyword.unregister();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus gives the remembered item, or else the first visible child, the
		// iv_bg_selector background; losing focus gives the same view the transparent one.
		switch (view.getId()) {
		case R.id.gvSingerByKeyword:
			//获得焦点的background
			if(hasFocus){
				
				if(lastView4Keyword != null){
					View ivSingerItem = lastView4Keyword.findViewById(R.id.ivSingerItem);
					ivSingerItem.setBackgroundResource(R.drawable.iv_bg_selector);
				}else{
					// In the search grid, the first focus gain after a new search with no
					// remembered item only clears isFirstLoad4Keyword and highlights nothing;
					// later gains highlight child 0.
					if(isFirstLoad4Keyword){
						isFirstLoad4Keyword = false;
					}else{
						// getChildAt(0) is the first visible child, not item 0 of the data, and is
						// null when the grid has no children yet.
						if(gvSingerByKeyword.getChildAt(0)!=null){
							View ivSingerItem = gvSingerByKeyword.getChildAt(0).findViewById(R.id.ivSingerItem);
							ivSingerItem.setBackgroundResource(R.drawable.iv_bg_selector);
						}
					}
				}
			}else{//失去焦点的background
				
				if(lastView4Keyword != null){
					View ivSingerItem = lastView4Keyword.findViewById(R.id.ivSingerItem);
					ivSingerItem.setBackgroundResource(R.drawable.iv_bg_selector_transparent);
				}else{
					if(gvSingerByKeyword.getChildAt(0)!=null){
						View ivSingerItem = gvSingerByKeyword.getChildAt(0).findViewById(R.id.ivSingerItem);
						ivSingerItem.setBackgroundResource(R.drawable.iv_bg_selector_transparent);
					}
				}
				
			}
			break;
			
		// The category grid has no first-load skip: with no remembered view, child 0 is
		// highlighted on every focus gain.
		case R.id.gvSinger:
			//获得焦点的background
			if(hasFocus){
				if(lastView != null){
					View ivSingerItem = lastView.findViewById(R.id.ivSingerItem);
					ivSingerItem.setBackgroundResource(R.drawable.iv_bg_selector);
				}else{
					if(gvSinger.getChildAt(0) != null){
						View ivSingerItem = gvSinger.getChildAt(0).findViewById(R.id.ivSingerItem);
						ivSingerItem.setBackgroundResource(R.drawable.iv_bg_selector);
					}
				}
			}else{//失去焦点的background
				if(lastView != null){
					View ivSingerItem = lastView.findViewById(R.id.ivSingerItem);
					ivSingerItem.setBackgroundResource(R.drawable.iv_bg_selector_transparent);
				}else{
					if(gvSinger.getChildAt(0) != null){
						View ivSingerItem = gvSinger.getChildAt(0).findViewById(R.id.ivSingerItem);
						ivSingerItem.setBackgroundResource(R.drawable.iv_bg_selector_transparent);
					}
				}
			}
			break;
			
		default:
			break;
		}
		
	}

}
