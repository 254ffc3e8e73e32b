/*
 * Pinyin search screen of the song-ordering panel. It shows hot keywords in a grid and search
 * suggestions in a list, and places a digital keyboard fragment in a container of its own. Input
 * arrives as EventBus messages: 1024 carries a keyword and starts a suggestion request, and 1019
 * clears the keyword and reloads the hot keywords. Network results come back through
 * SearchPromptCallback and SearchPromptCallback2, and clicks arrive through small listener
 * classes; all of them read and write this fragment's package-private views and state directly.
 * With no network, the hot keywords fall back to a built-in list, and focus changes repaint the
 * selected cell or row by hand.
 */
package com.daltenix.client.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.config.AppConfig;

import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.adapter.HotKeywordAdapter;
import com.daltenix.client.view.adapter.SearchPromptAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class PinyinOrderFragment extends BaseFragment implements
        View.OnFocusChangeListener {

    /**
     * Captured in onCreate; the listener and callback classes use it as their analytics context.
     */
    Activity activity;
    HotKeywordAdapter hotKeywordAdapter;
    SearchPromptAdapter searchPromptAdapter;
    private ListLogic searchService;
    private EventBus eventBus;
    ProgressBar progressBar;

    RelativeLayout hotKeywordContainer;
    GridView hotKeywordGrid;
    LinearLayout requestFailView;
    TextView noDataView;
    ListView searchPromptList;
    ImageView backButton;

    /**
     * Views last reported as selected by the grid and list selection listeners. onFocusChange
     * swaps their backgrounds, and a hot-keyword click resets the grid one to null.
     */
    View selectedHotKeyView;
    View selectedPromptView;
    /**
     * Current search text. It is kept across view recreation, so onCreateView can rerun the same
     * suggestion search and pass the text to the keyboard.
     */
    private String keyword = "";
    /**
     * Chooses what onCreateView loads: true shows hot keywords and false reruns the suggestion
     * search. The two item-click listeners set it before they navigate away.
     */
    boolean fromHotKeyword = true;
    /**
     * Grid position of the last hot-keyword click. onFocusChange uses it when no selected view is
     * remembered.
     */
    int selectedHotKeyIndex = 0;

    /**
     * 显示无搜索结果提示
     */
    final void showNoDataPrompt() {
        // Only hides progress and failure; the suggestion list and the hot-keyword container keep
        // their current visibility.
        progressBar.setVisibility(View.INVISIBLE);
        requestFailView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setText("亲，木有搜索到任何视频:(");
    }

    final void hideSearchPromptList() {
        searchPromptList.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示加载进度
     */
    static void showLoadingState(PinyinOrderFragment fragment) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示搜索提示列表：隐藏热词、无数据和失败界面
     */
    static void showPromptList(PinyinOrderFragment fragment) {
        // Only hides the three other panels; making the suggestion list itself visible is left to
        // the caller.
        fragment.hotKeywordContainer.setVisibility(View.INVISIBLE);
        fragment.noDataView.setVisibility(View.INVISIBLE);
        fragment.requestFailView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and checked again in onResume, which skips a second registration; while
        // registered, the bus delivers Message events to onEvent.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        searchService = new ListLogic();
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.order_platform_pinyin_order_layout, container, false);
        backButton = (ImageView) rootView
                .findViewById(R.id.ivPlayOrderPlatformBack);
        backButton.setOnClickListener(new PinyinBackClickListener(this));

        hotKeywordContainer = (RelativeLayout) rootView
                .findViewById(R.id.rlPinyinOrderHotKeywordView);
        hotKeywordGrid = (GridView) rootView
                .findViewById(R.id.gvPinyinOrderHotKeyword);
        hotKeywordGrid.setOnItemClickListener(new HotKeywordItemClickListener(
                this));
        hotKeywordGrid
                .setOnItemSelectedListener(new HotKeywordSelectedListener(this));

        requestFailView = (LinearLayout) rootView
                .findViewById(R.id.llPinyinOrderRequestFail);
        requestFailView.setVisibility(View.INVISIBLE);

        noDataView = (TextView) rootView.findViewById(R.id.tvPinyinNoDataPrompt);
        noDataView.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBar) rootView
                .findViewById(R.id.progressBar_pinyin_order);
        progressBar.setVisibility(View.INVISIBLE);

        searchPromptList = (ListView) rootView
                .findViewById(R.id.lv_pinyin_order_search_prompt);
        searchPromptList
                .setOnItemClickListener(new SearchPromptItemClickListener(this));

        // Focus listeners are attached only when the supportsApi18 flag is set, so without it the
        // manual highlight repainting in onFocusChange never runs.
        if (DeviceAudioSetup.supportsApi18) {
            hotKeywordGrid.setOnFocusChangeListener(this);
            searchPromptList.setOnFocusChangeListener(this);
        }

        searchPromptList
                .setOnItemSelectedListener(new SearchPromptSelectedListener(
                        this));

        // The grid adapter is attached only when keywords arrive (local list or network callback),
        // but the suggestion adapter is attached to its list right away.
        hotKeywordAdapter = new HotKeywordAdapter(activity);
        searchPromptAdapter = new SearchPromptAdapter(activity);
        searchPromptList.setAdapter(searchPromptAdapter);
        int[] buttonIds = new int[] { R.id.btMtvSing, R.id.btMtvAdd };

        // On the first view this loads hot keywords. After coming back from a suggestion click,
        // fromHotKeyword is false, so the saved keyword is searched again.
        if (fromHotKeyword) {
            loadHotKeywords();
        } else {
            searchPrompts(keyword);
        }

        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // The keyboard goes into its own container under a tag, so onDestroyView can find it. Its
        // arguments carry the current keyword.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putBoolean("shouldKeyboardSelect", true);

        DigitalKeyboardFragment fragment = new DigitalKeyboardFragment();
        fragment.setArguments(args);

        ft.replace(R.id.order_pinyin_container, fragment,
                "order_platform_keyboard_fragment");
        ft.commit();

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        android.support.v4.app.Fragment keyboard = fm.findFragmentByTag("order_platform_keyboard_fragment");
        // Not while the activity goes away: its fragment manager takes no more transactions then.
        if (keyboard == null || !isRemoving())
            return;
        ft.remove(keyboard);
        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state, where commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Delivered only while registered: from onCreate until the first onPause, and again after each
     * onResume.
     */
    public final void onEvent(Message msg) {
        switch (msg.what) {
        case 1019:
            // Clearing the keyword keeps a later recreated view from repeating an old search.
            keyword = "";
            loadHotKeywords();
            break;
        case 1024:
            // msg.obj must be a String. It is stored before searching, so a recreated view repeats
            // this search.
            keyword = (String) msg.obj;
            searchPrompts(keyword);
            break;
        default:
            break;
        }
    }

    /**
     * 获取热词列表
     */
    private void loadHotKeywords() {
        // Points the back button's down focus at the grid, so key navigation leads into the
        // keywords.
        backButton.setNextFocusDownId(R.id.gvPinyinOrderHotKeyword);
        if (AppConfig.getInstance().isNetworkConnected()) {
            searchService
                    .getHotKeywordList(new SearchPromptCallback(this));
        } else {
            showLocalHotKeywords();
        }
    }

    /**
     * 加载本地热词
     */
    final void showLocalHotKeywords() {
        // Also used as the failure fallback of SearchPromptCallback. The grid is given the adapter
        // again so it rebinds to the new items.
        List list = new ArrayList();
        list.add("伤不起");
        list.add("因为爱情");
        list.add("我是歌手");
        list.add("凤凰传奇");
        list.add("我的歌声里");
        list.add("红尘情歌");
        list.add("凤凰传奇");
        list.add("刘德华");
        list.add("范玮琪");
        list.add("蔡依林");
        hotKeywordAdapter.setItems(list);
        hotKeywordGrid.setAdapter(hotKeywordAdapter);

        // Leaves the hot-keyword container as the only visible panel.
        searchPromptList.setVisibility(View.INVISIBLE);
        requestFailView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
        hotKeywordContainer.setVisibility(View.VISIBLE);
    }

    private void searchPrompts(String txt) {
        if (AppConfig.getInstance().isNetworkConnected()) {
            noDataView.setVisibility(View.INVISIBLE);
            // Empty text still sends the request, only without showing the spinner.
            if (!TextUtils.isEmpty(txt)) {
                progressBar.setVisibility(View.VISIBLE);
            }

            searchService.getSearchPrompt(txt, new SearchPromptCallback2(
                    this, (byte) 0));
        } else {
            // Offline, only a toast appears, and the panels stay as they were.
            ToastUtils.showToast("网络连接失败，请检查网络后再试", true);
        }
    }

    /**
     * Off the bus while another page of the panel covers this one.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-registers after onPause. The isRegistered check avoids the exception EventBus throws
        // on a double registration, since onCreate has already registered before the first resume.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Usually onPause has already unregistered, and the check makes this a no-op in that case.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus gives the remembered row or cell the selector background, and losing focus
        // gives it the transparent one.
        switch (v.getId()) {
        case R.id.lv_pinyin_order_search_prompt:
            if (hasFocus) {
                if (selectedPromptView != null) {
                    selectedPromptView
                            .findViewById(R.id.ll_item_search_prompt)
                            .setBackgroundResource(
                                    R.drawable.list_item_bg_selector);
                } else {
                    // With no remembered row, the first visible child is highlighted; getChildAt
                    // counts visible children, not adapter positions.
                    if (searchPromptList.getChildAt(0) != null) {
                        searchPromptList
                                .getChildAt(0)
                                .findViewById(R.id.ll_item_search_prompt)
                                .setBackgroundResource(
                                        R.drawable.list_item_bg_selector);
                    }
                }
            } else {
                if (selectedPromptView != null) {
                    selectedPromptView
                            .findViewById(R.id.ll_item_search_prompt)
                            .setBackgroundResource(
                                    R.drawable.list_item_bg_selector_transparent);
                }
            }

            break;
        case R.id.gvPinyinOrderHotKeyword:
            if (hasFocus) {
                if (selectedHotKeyView != null) {
                    selectedHotKeyView
                            .setBackgroundResource(R.drawable.hot_keyword_item_selector);
                }

                // The grid's first focus gain skips highlighting child 0. Later gains repaint
                // child 0 as well as any remembered cell.
                if (firstFocus) {
                    firstFocus = false;
                } else {
                    if (hotKeywordGrid.getChildAt(0) != null) {
                        hotKeywordGrid
                                .getChildAt(0)
                                .setBackgroundResource(
                                        R.drawable.hot_keyword_item_selector);
                    }
                }
            } else {
                if (selectedHotKeyView != null) {
                    selectedHotKeyView
                            .setBackgroundResource(R.drawable.hot_keyword_item_selector_transparent);
                } else {
                    // After a hot-keyword click, selectedHotKeyView is null, so the cell is found
                    // by the stored index. That index is an adapter position, but getChildAt takes
                    // a visible-child index, so the two agree only while the grid is scrolled to
                    // the top.
                    if (hotKeywordGrid.getChildAt(selectedHotKeyIndex) != null) {
                        hotKeywordGrid
                                .getChildAt(selectedHotKeyIndex)
                                .setBackgroundResource(
                                        R.drawable.hot_keyword_item_selector_transparent);
                    }
                }
            }
            break;
        }
    }

    /**
     * True until the grid first gains focus; only onFocusChange reads and clears it.
     */
    private boolean firstFocus = true;
}
