/*
 * Drives the pinyin search tab. Letter keys append to the search text and fetch prompts for the
 * whole text. loadSearchResultListFirstByGeneral starts a new search by setting that text and
 * asking for page 1, and the result list shows seven songs per page. The show and hide methods
 * switch the area under the search bar between the hot keyword grid, the result list, a no-data
 * prompt and a failure panel, and move the down focus of the search buttons to match. The
 * constructor shows built-in hot keywords at once and then asks the server for the current ones.
 */
package com.daltenix.client.controller;

import cn.zenrevik.ui.ViewHelper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.context.Switches;
import com.daltenix.client.view.adapter.DetailAdapter;
import com.daltenix.client.view.adapter.HotKeywordAdapter2;
import com.daltenix.client.view.adapter.LetterAdapter;
import com.daltenix.client.view.adapter.SearchPromptAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼音点歌（主界面第4个标签）：字母或数字组成搜索词，显示提示和热门搜索，按歌名搜索，每页7首。
 * The letter keyboard's last three keys are "#" (digit popup), 删 (delete) and 清 (clear).
 */
public final class PinyinOrderController extends ActivityController
		implements AdapterView.OnItemClickListener {

	private ListLogic mListLogic = new ListLogic();

	int mCurrentPageNum = 1;
	int mTotalPageNum = 1;
	/**
	 * True while the results came from a new search; the retry button then reloads page 1.
	 */
	boolean loadFirstPage = true;
	boolean isHotWordFirstLoad = true;
	View hotWordLastView;

	PopupWindow mDigitalPopupWindow;
	DetailAdapter mAdapter;
	HotKeywordAdapter2 mHotKeywordListAdapter;
	SearchPromptAdapter mSearchPromptAdapter;
	private LetterAdapter mLetterAdapter;

	ProgressBar progressBar;
	TextView tvPinyinOrderSearchContent;
	TextView tvPinyinOrderPagePrompt;
	TextView tvPinyinNoDataPrompt;
	GridView gvPinyinOrderLetter;
	GridView gvPinyinOrderHotKeyword;
	ListView lv_pinyin_order_search_prompt;
	ListView lvPinyinOrder;
	RelativeLayout rlPinyinOrderHotKeywordView;
	RelativeLayout rlPinyinOrderPagerButton;
	LinearLayout llPinyinOrderRequestFail;
	Button btPinyinOrderRequestFail;
	Button btPinyinOrderSeachGo;
	Button btPinyinOrderSeachBack;
	Button btPinyinOrderSeachClear;
	Button btPinyinOrderDigital;
	Button btPinyinOrderPreviousPage;
	Button btPinyinOrderNextPage;
	View iv_pinyin_order_voice_controller;

	public PinyinOrderController(Activity activity) {
		super(activity);
		mAdapter = new DetailAdapter(activity, 1, 7);
		mHotKeywordListAdapter = new HotKeywordAdapter2(activity);
		mSearchPromptAdapter = new SearchPromptAdapter(activity);
		mLetterAdapter = new LetterAdapter(activity);

		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar_pinyin_order);
		tvPinyinOrderSearchContent = (TextView) activity.findViewById(R.id.tvPinyinOrderSearchContent);
		tvPinyinOrderPagePrompt = (TextView) activity.findViewById(R.id.tvPinyinOrderPagePrompt);
		tvPinyinNoDataPrompt = (TextView) activity.findViewById(R.id.tvPinyinNoDataPrompt);
		gvPinyinOrderLetter = (GridView) activity.findViewById(R.id.gvPinyinOrderLetter);
		gvPinyinOrderHotKeyword = (GridView) activity.findViewById(R.id.gvPinyinOrderHotKeyword);
		lv_pinyin_order_search_prompt = (ListView) activity.findViewById(R.id.lv_pinyin_order_search_prompt);
		lvPinyinOrder = (ListView) activity.findViewById(R.id.lvPinyinOrder);
		rlPinyinOrderHotKeywordView = (RelativeLayout) activity.findViewById(R.id.rlPinyinOrderHotKeywordView);
		rlPinyinOrderPagerButton = (RelativeLayout) activity.findViewById(R.id.rlPinyinOrderPagerButton);
		llPinyinOrderRequestFail = (LinearLayout) activity.findViewById(R.id.llPinyinOrderRequestFail);
		btPinyinOrderRequestFail = (Button) activity.findViewById(R.id.btPinyinOrderRequestFail);
		btPinyinOrderSeachGo = (Button) activity.findViewById(R.id.btPinyinOrderSeachGo);
		btPinyinOrderSeachBack = (Button) activity.findViewById(R.id.btPinyinOrderSeachBack);
		btPinyinOrderSeachClear = (Button) activity.findViewById(R.id.btPinyinOrderSeachClear);
		btPinyinOrderDigital = (Button) activity.findViewById(R.id.btPinyinOrderDigital);
		btPinyinOrderPreviousPage = (Button) activity.findViewById(R.id.btPinyinOrderPreviousPage);
		btPinyinOrderNextPage = (Button) activity.findViewById(R.id.btPinyinOrderNextPage);
		iv_pinyin_order_voice_controller = activity.findViewById(R.id.iv_pinyin_order_voice_controller);

		// One listener instance serves all seven buttons, including the voice control.
		View.OnClickListener buttonListener = new PinyinOrderButtonClickListener(this);
		btPinyinOrderSeachGo.setOnClickListener(buttonListener);
		btPinyinOrderSeachBack.setOnClickListener(buttonListener);
		btPinyinOrderSeachClear.setOnClickListener(buttonListener);
		btPinyinOrderDigital.setOnClickListener(buttonListener);
		btPinyinOrderPreviousPage.setOnClickListener(buttonListener);
		btPinyinOrderNextPage.setOnClickListener(buttonListener);
		iv_pinyin_order_voice_controller.setOnClickListener(buttonListener);
		btPinyinOrderRequestFail.setOnClickListener(new SearchPageLoadClickListener(this));

		gvPinyinOrderLetter.setAdapter(mLetterAdapter);
		gvPinyinOrderLetter.setOnItemClickListener(this);
		gvPinyinOrderHotKeyword.setOnItemClickListener(new HotKeywordItemClickListener(this));
		gvPinyinOrderHotKeyword.setOnItemSelectedListener(new HotWordSelectionListener(this));
		lv_pinyin_order_search_prompt.setAdapter(mSearchPromptAdapter);
		lv_pinyin_order_search_prompt.setOnItemClickListener(new SearchPromptItemClickListener(this));
		new ListFocusController(lvPinyinOrder, new int[] { R.id.btMtvSing, R.id.btMtvAdd, R.id.btMtvAddtoMysong });

		// The digit popup is built once here and shown again on each # press.
		mDigitalPopupWindow = ViewHelper.createDigitalPopup(activity, new DigitalKeypadClickListener(this));

		// Built-in hot keywords fill the grid before the request is sent, so the tab is not empty
		// while it waits.
		progressBar.setVisibility(View.INVISIBLE);
		showDefaultHotKeywordList();
		mListLogic.getHotKeywordList(new HotKeywordCallback(this, (byte) 0));
	}

	/**
	 * 字母键盘：字母追加到搜索词；"#"打开数字键盘，"删"删除一个字，"清"清空。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The keys are found by position from the end: with 30 keys, position 29 is 清, 28 is 删, 27
		// is #, and positions 0 to 26 append their letter.
		int count = mLetterAdapter.getCount();
		if (position == count - 1) {
			// performClick runs the button's own listener, so the key and the on-screen button do
			// the same thing.
			btPinyinOrderSeachClear.performClick();
		} else if (position == count - 2) {
			btPinyinOrderSeachBack.performClick();
		} else if (position == count - 3) {
			showDigitalView(gvPinyinOrderLetter);
		} else {
			loadSearchPrompt((String) mLetterAdapter.getItem(position));
		}
	}

	/**
	 * Appends key to the search text and asks for prompts on the whole text; an empty key only
	 * reloads the prompts.
	 */
	final void loadSearchPrompt(String key) {
		// Each key press sends a prompt request with the full text: "zh" plus "y" asks for "zhy".
		String text = tvPinyinOrderSearchContent.getText().toString() + key;
		tvPinyinOrderSearchContent.setText(text);
		mListLogic.getSearchPrompt(text, new SearchPromptCallback(this, (byte) 0));
	}

	/**
	 * A new search: the keyword becomes the search text, which the paging buttons read.
	 */
	final void loadSearchResultListFirstByGeneral(String keyword) {
		// loadFirstPage turns true only for a new search; paging calls
		// loadSearchResultListByGeneral directly and leaves it as it is.
		loadFirstPage = true;
		tvPinyinOrderSearchContent.setText(keyword);
		loadSearchResultListByGeneral(1, keyword);
	}

	final void loadSearchResultListByGeneral(int page, String keyword) {
		// The prompt list is hidden as soon as a search starts, before its reply arrives.
		lv_pinyin_order_search_prompt.setVisibility(View.INVISIBLE);
		mListLogic.getMtvListBySong(keyword, page, new SearchResultCallback(this, (byte) 0));
	}

	final void loadingAnimationSetting() {
		// As in the detail list, the fade-in wrapper needs the list view before it is set as the
		// adapter.
		if (Switches.animateLists) {
			com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(
					mAdapter);
			animationAdapter.setAbsListView(lvPinyinOrder);
			lvPinyinOrder.setAdapter(animationAdapter);
		} else {
			lvPinyinOrder.setAdapter(mAdapter);
		}
	}

	/**
	 * Also points focus down from the three search buttons to the result list; the pager row's
	 * visibility is left as it is.
	 */
	final void showListView() {
		rlPinyinOrderHotKeywordView.setVisibility(View.INVISIBLE);
		lv_pinyin_order_search_prompt.setVisibility(View.INVISIBLE);
		tvPinyinNoDataPrompt.setVisibility(View.INVISIBLE);
		llPinyinOrderRequestFail.setVisibility(View.INVISIBLE);
		lvPinyinOrder.setVisibility(View.VISIBLE);
		btPinyinOrderSeachGo.setNextFocusDownId(R.id.lvPinyinOrder);
		btPinyinOrderSeachBack.setNextFocusDownId(R.id.lvPinyinOrder);
		btPinyinOrderSeachClear.setNextFocusDownId(R.id.lvPinyinOrder);
	}

	/**
	 * 显示无搜索结果提示
	 */
	final void showNoData() {
		// Hides the pager row as well, which showRequestFail does not do.
		lvPinyinOrder.setVisibility(View.INVISIBLE);
		rlPinyinOrderPagerButton.setVisibility(View.INVISIBLE);
		llPinyinOrderRequestFail.setVisibility(View.INVISIBLE);
		tvPinyinNoDataPrompt.setVisibility(View.VISIBLE);
	}

	final void showRequestFail() {
		// Focus moves to the retry button so it can be pressed at once; the pager row and the hot
		// keyword area keep their visibility.
		lvPinyinOrder.setVisibility(View.INVISIBLE);
		tvPinyinNoDataPrompt.setVisibility(View.INVISIBLE);
		llPinyinOrderRequestFail.setVisibility(View.VISIBLE);
		btPinyinOrderRequestFail.requestFocus();
	}

	final void showHotKeywordView() {
		lv_pinyin_order_search_prompt.setVisibility(View.INVISIBLE);
		lvPinyinOrder.setVisibility(View.INVISIBLE);
		rlPinyinOrderPagerButton.setVisibility(View.INVISIBLE);
		tvPinyinNoDataPrompt.setVisibility(View.INVISIBLE);
		llPinyinOrderRequestFail.setVisibility(View.INVISIBLE);
		// Every other area is hidden first, and the down focus from the search buttons now goes to
		// the hot keyword grid.
		rlPinyinOrderHotKeywordView.setVisibility(View.VISIBLE);
		btPinyinOrderSeachGo.setNextFocusDownId(R.id.gvPinyinOrderHotKeyword);
		btPinyinOrderSeachBack.setNextFocusDownId(R.id.gvPinyinOrderHotKeyword);
		btPinyinOrderSeachClear.setNextFocusDownId(R.id.gvPinyinOrderHotKeyword);
	}

	final void hideHotKeywordView() {
		// Only the hot keyword area is hidden; nothing else is shown in its place.
		rlPinyinOrderHotKeywordView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载本地热词: shown before the hot keyword request answers and when it fails.
	 */
	final void showDefaultHotKeywordList() {
		List list = new ArrayList();
		list.add("伤不起");
		list.add("因为爱情");
		list.add("我是歌手");
		list.add("凤凰传奇");
		list.add("我的歌声里");
		list.add("红尘情歌");
		list.add("刘德华");
		list.add("范玮琪");
		list.add("蔡依林");
		// setData comes before setAdapter, so the grid reads the built-in list when it is
		// attached; the view switch follows.
		mHotKeywordListAdapter.setData(list);
		gvPinyinOrderHotKeyword.setAdapter(mHotKeywordListAdapter);
		showHotKeywordView();
	}

	final void showSearchProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideSearchProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	final void showDigitalView(View anchor) {
		if (!mDigitalPopupWindow.isShowing()) {
			// The popup opens 2 pixels below the anchor; a second press while it shows does
			// nothing.
			mDigitalPopupWindow.showAsDropDown(anchor, 0, 2);
		}
	}

	/**
	 * 语音搜索：a dialog listens through the TV's speech service; what it hears is searched like a hot keyword.
	 */
	final void loadVoiceControlDialog() {
		// A new recognizer and a new dialog are made on every call.
		SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("语音搜索").setMessage("请说出歌名或歌手名").create();
		// One listener receives both the recognition callbacks and the dialog's dismissal, and
		// holds the dialog and the recognizer.
		VoiceSearchListener listener = new VoiceSearchListener(this, dialog, recognizer);
		recognizer.setRecognitionListener(listener);
		dialog.setOnDismissListener(listener);
		dialog.show();
		// Free-form recognition in Chinese (zh-CN) is asked for; listening starts only after the
		// dialog is shown.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}
}
