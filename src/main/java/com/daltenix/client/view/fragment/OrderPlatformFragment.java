package com.daltenix.client.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.controller.ListFocusController;
import com.daltenix.client.view.adapter.MtvDetailAdapter;

import de.greenrobot.event.EventBus;

/**
 * 点歌台歌曲列表：某个关键词、排行榜、歌手或分类的歌曲，每页8首。每行可以马上演唱、加入待唱列表或加入收藏。
 * Arguments: "currentImageObject" (ImageObject) and "fromWhere" (1 keyword, 2 chart, 3 singer,
 * 4 category), which picks the request and the analytics source of MtvDetailAdapter.
 */
public final class OrderPlatformFragment extends BaseFragment {

	Activity activity;
	/** Page on screen, from 1; 0 until the first page arrives. */
	int currentPage = 0;
	int pageCount = 0;
	/** The fromWhere argument. */
	int loadMode;
	/** Set when paging back, so the new page selects its last row. */
	boolean selectLast = false;
	ProgressBar progress;
	TextView pagePromptText;
	ListView listView;
	View failLayout;
	View retryButton;
	MtvDetailAdapter adapter;
	ImageView prePageButton;
	ImageView nextPageButton;

	private ImageObject currentImageObject;
	private ListLogic listLogic;

	/**
	 * Hides the failure view; ResultDataCallback then shows the list.
	 */
	static void showResultList(OrderPlatformFragment fragment) {
		fragment.failLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		listLogic = new ListLogic();
		Bundle args = getArguments();
		currentImageObject = (ImageObject) args.getSerializable("currentImageObject");
		loadMode = args.getInt("fromWhere");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.order_platform_song_list, container, false);
		rootView.findViewById(R.id.ivPlayOrderPlatformBack).setOnClickListener(new BackClickListener(this));
		((TextView) rootView.findViewById(R.id.tv_order_platform_name)).setText(currentImageObject.name);

		progress = (ProgressBar) rootView.findViewById(R.id.progressBar_order_platform);
		progress.setVisibility(View.INVISIBLE);
		failLayout = rootView.findViewById(R.id.llOrderPlatformRequestFail);
		failLayout.setVisibility(View.INVISIBLE);
		failLayout.setOnClickListener(new RefreshClickListener2(this));
		retryButton = rootView.findViewById(R.id.btOrderPlatformRequestFail);
		retryButton.setOnClickListener(new ReloadClickListener(this));
		pagePromptText = (TextView) rootView.findViewById(R.id.tvOrderPlatformPagePrompt);
		prePageButton = (ImageView) rootView.findViewById(R.id.ivOrderPlatformPrePage);
		prePageButton.setOnClickListener(new PageDecrementClickListener(this));
		nextPageButton = (ImageView) rootView.findViewById(R.id.ivOrderPlatformNextPage);
		nextPageButton.setOnClickListener(new PageIncrementClickListener(this));

		listView = (ListView) rootView.findViewById(R.id.lvFragmentDetail);
		adapter = new MtvDetailAdapter(activity, 8, loadMode);
		listView.setAdapter(adapter);
		// The list keeps the focus; left and right pick the button that a click presses.
		new ListFocusController(listView, new int[] { R.id.btMtvSing, R.id.btMtvAdd, R.id.btMtvAddtoMysong });

		load(currentPage > 0 ? currentPage : 1);
		return rootView;
	}

	/**
	 * Up and down at the list's edges (posted by the player as 1028 and 1029) turn the page, but
	 * only while this list is on screen.
	 */
	public final void onEvent(Message msg) {
		switch (msg.what) {
		case 1028:
			goToPage(currentPage - 1);
			break;
		case 1029:
			goToPage(currentPage + 1);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Loads the given page if it lies between 1 and pageCount; paging back selects the last row.
	 */
	final void goToPage(int page) {
		if (page < 1 || page > pageCount) {
			return;
		}
		selectLast = page < currentPage;
		load(page);
	}

	/**
	 * Starts again from page 1.
	 */
	final void refresh() {
		selectLast = false;
		load(1);
	}

	/**
	 * Requests the page on screen again, or page 1 when none has arrived yet (the retry button).
	 */
	final void reload() {
		load(currentPage > 0 ? currentPage : 1);
	}

	private void load(int page) {
		failLayout.setVisibility(View.INVISIBLE);
		ResultDataCallback callback = new ResultDataCallback(this, (byte) 0);
		switch (loadMode) {
		case 1:
			listLogic.getOrderPlatformMtvListPinyinBySong(currentImageObject.name, page, callback);
			break;
		case 2:
			listLogic.getOrderPlatformMtvList(currentImageObject.id, page, callback);
			break;
		case 3:
			listLogic.getOrderPlatformMtvListBySinger(currentImageObject.id, page, callback);
			break;
		case 4:
			listLogic.getOrderPlatformLangBarList(currentImageObject.id, page, callback);
			break;
		default:
			break;
		}
	}
}
