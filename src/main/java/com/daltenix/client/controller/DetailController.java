/*
 * Runs the detail song list screen. The constructor reads the flag and image object from the
 * intent, binds the views and click listeners, registers on the EventBus and requests page 1.
 * loadMtvList sends each request to the ListLogic call that the flag picks, with a fresh
 * DetailDataCallback. The paging buttons and the 1015/1016 events go through loadPrePage and
 * loadNextPage, which stay within mCurrentPageNum and mTotalPageNum. onDestroy undoes the EventBus
 * registration.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.context.Switches;
import com.daltenix.client.view.adapter.DetailMtvAdapter;

import de.greenrobot.event.EventBus;

/**
 * 详情列表：歌手、排行榜或分类的歌曲，每页9首。
 * The intent's flag picks the source: fromSinger (getMtvListBySinger), fromMtvRecommend
 * (getMtvList) or fromMtvCategory (getLangBarList). Pages count from 1 here.
 */
public final class DetailController extends ActivityController {

	private ListLogic mListLogic = new ListLogic();
	private EventBus mEventBus = EventBus.getDefault();
	private ImageObject mCurrentImageObject;

	/**
	 * Where the list was opened from, as orderFrom: 2 chart, 3 singer, 4 category.
	 */
	int itemId;
	String mFlag;
	DetailMtvAdapter mAdapter;
	int mCurrentPageNum = 1;
	int mTotalPageNum = 1;
	/**
	 * The page last requested, which the retry button asks for again.
	 */
	int mRequestPageNum = 1;
	/**
	 * True after paging down, so the new page selects its last row; false selects the first.
	 */
	boolean mMtvListBottom = false;

	ListView lvDetail;
	TextView tvItemDetailPagePrompt;
	ImageView ivDetailPrePagePrompt;
	ImageView ivDetailNextPagePrompt;
	LinearLayout llDetailRequestFail;
	Button btDetailRequestFail;
	ProgressBar progressBar;

	public DetailController(Activity activity, int itemId) {
		super(activity);
		this.itemId = itemId;
		Intent intent = activity.getIntent();
		mFlag = intent.getStringExtra("flag");
		// loadMtvList reads id or inner from this object, so the intent has to carry it.
		mCurrentImageObject = (ImageObject) intent.getSerializableExtra("currentImageObject");
		mAdapter = new DetailMtvAdapter(activity, 0, itemId);

		lvDetail = (ListView) activity.findViewById(R.id.lvFragmentDetail);
		tvItemDetailPagePrompt = (TextView) activity.findViewById(R.id.tvItemDetailPagePrompt);
		ivDetailPrePagePrompt = (ImageView) activity.findViewById(R.id.ivDetailPrePagePrompt);
		ivDetailPrePagePrompt.setOnClickListener(new PrePageClickListener(this));
		ivDetailNextPagePrompt = (ImageView) activity.findViewById(R.id.ivDetailNextPagePrompt);
		ivDetailNextPagePrompt.setOnClickListener(new NextPageClickListener(this));
		llDetailRequestFail = (LinearLayout) activity.findViewById(R.id.llDetailRequestFail);
		llDetailRequestFail.setVisibility(View.INVISIBLE);
		btDetailRequestFail = (Button) activity.findViewById(R.id.btDetailRequestFail);
		btDetailRequestFail.setOnClickListener(new MtvNextPageClickListener(this));
		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar_detail);
		progressBar.setVisibility(View.INVISIBLE);

		new ListFocusController(lvDetail, new int[] { R.id.btMtvSing, R.id.btMtvAdd, R.id.btMtvAddtoMysong });
		// Events 1015 and 1016 reach onEvent only after this registration, and keep coming until
		// onDestroy unregisters.
		mEventBus.register(this);
		loadMtvList(1);
	}

	/**
	 * 1015 pages up and 1016 pages down; SecondItemListActivity posts them for UP/DOWN keys the
	 * list does not use.
	 */
	public void onEvent(Message msg) {
		switch (msg.what) {
		case 1015:
			loadPrePage();
			break;
		case 1016:
			loadNextPage();
			break;
		}
	}

	final void loadMtvList(int page) {
		// mCurrentPageNum is left unchanged here, so the page bounds keep referring to the page
		// last shown.
		mRequestPageNum = page;
		llDetailRequestFail.setVisibility(View.INVISIBLE);
		// Every request gets its own callback object.
		DetailDataCallback callback = new DetailDataCallback(this, (byte) 0);
		if ("fromSinger".equals(mFlag)) {
			mListLogic.getMtvListBySinger(mCurrentImageObject.id, page, callback);
		} else if ("fromMtvCategory".equals(mFlag)) {
			mListLogic.getLangBarList(mCurrentImageObject.inner, page, callback);
		} else {
			mListLogic.getMtvList(mCurrentImageObject.id, page, callback);
		}
	}

	/**
	 * 向下翻页
	 */
	final void loadNextPage() {
		// The direction is recorded even on the last page: on page 3 of 3 nothing is requested,
		// but the flag is still set to true.
		mMtvListBottom = true;
		if (mCurrentPageNum < mTotalPageNum) {
			ivDetailNextPagePrompt.setImageResource(R.drawable.iv_next_page_pressed);
			loadMtvList(mCurrentPageNum + 1);
		}
	}

	/**
	 * 向上翻页
	 */
	final void loadPrePage() {
		mMtvListBottom = false;
		// Paging up is ignored while the list is not visible and on page 1.
		if (lvDetail.getVisibility() == View.VISIBLE && mCurrentPageNum > 1) {
			ivDetailPrePagePrompt.setImageResource(R.drawable.iv_pre_page_pressed);
			loadMtvList(mCurrentPageNum - 1);
		}
	}

	/**
	 * 根据开关决定是否使用加载动画适配器
	 */
	final void loadingAnimationSetting() {
		// The fade-in adapter wraps mAdapter and is given the list view before it is set as the
		// list's adapter.
		if (Switches.animateLists) {
			com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(
					mAdapter);
			animationAdapter.setAbsListView(lvDetail);
			lvDetail.setAdapter(animationAdapter);
		} else {

			lvDetail.setAdapter(mAdapter);
		}
	}

	@Override
	public void onDestroy() {
		mEventBus.unregister(this);
	}
}
