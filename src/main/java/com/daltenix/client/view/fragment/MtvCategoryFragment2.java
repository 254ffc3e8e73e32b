/*
 * Hosts three category tabs above a ViewPager of three MtvCategoryFragment pages, with tab i bound
 * to page i through matching list indices. onCreateView builds the tabs, pages, adapter and
 * listeners, and registers for EventBus messages. onLoadController scales the tab row and tabs,
 * attaches focus handling and starts the request whose CategoryLoadCallback fills titles and
 * items. Focusing a tab moves the pager, and selecting a page moves focus back to its tab, so tabs
 * and pages follow each other in both directions through the package-visible fields shared with
 * these helper classes.
 */
package com.daltenix.client.view.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.view.adapter.PagerFragmentAdapter;
import com.daltenix.client.view.widget.AnimationImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 分类排行
 */
public final class MtvCategoryFragment2 extends BaseFragment implements View.OnFocusChangeListener {

    /**
     * tab标题
     */
    ArrayList tabViews;
    /**
     * 每个tab页对应的fragment
     */
    ArrayList pageFragments;
    /**
     * 活动焦点效果图
     */
    private AnimationImageView flyBorder;

    /**
     * viewpager实例
     */
    ViewPager viewPager;
    private int normalTextColor;
    private int defaultTab = 0;

    /**
     * progressBar控件
     */
    ProgressBar progressBar;

    /**
     * 请求失败时的点击区域
     */
    View requestFailView;

    /**
     * 当前标签
     */
    int currentTab = 0;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Paired with unregister in onDestroyView so each created view registers once; EventBus
        // delivers posted Message objects to onEvent.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.mtv_category_layout, container, false);
        Resources res = getActivity().getResources();
        normalTextColor = res.getColor(R.color.page_tab_text_color);
        tabViews = new ArrayList();
        pageFragments = new ArrayList();

        // Tabs and pages are added in the same order, so index i in tabViews and in pageFragments
        // refers to one tab.
        TextView tab0 = (TextView) view.findViewById(R.id.tvMtvCategory_tab0);
        tabViews.add(tab0);

        TextView tab1 = (TextView) view.findViewById(R.id.tvMtvCategory_tab1);
        tabViews.add(tab1);

        TextView tab2 = (TextView) view.findViewById(R.id.tvMtvCategory_tab2);
        tabViews.add(tab2);

        flyBorder = (AnimationImageView) view.findViewById(R.id.tvMtvCategory_anim_fly_boder);

        MtvCategoryFragment page0 = new MtvCategoryFragment();
        page0.setTabIndex(0);
        pageFragments.add(page0);

        MtvCategoryFragment page1 = new MtvCategoryFragment();
        page1.setTabIndex(1);
        pageFragments.add(page1);

        MtvCategoryFragment page2 = new MtvCategoryFragment();
        page2.setTabIndex(2);
        pageFragments.add(page2);

        viewPager = (ViewPager) view.findViewById(R.id.tvMtvCategory_viewpager);
        // The child fragment manager keeps the pages nested inside this fragment.
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(),
                pageFragments);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new CategoryPageChangeListener2(this));

        requestFailView = view.findViewById(R.id.llMtvCategoryRequestFail);
        requestFailView.setOnClickListener(new CategoryRetryClickListener(this));
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_mtv_category);

        return view;
    }

    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 事件处理
     * @param msg 消息
     */
    public final void onEvent(final Message msg) {
        switch (msg.what) {
        // Only messages whose what is 1037 act: focus returns to the tab at currentTab, which
        // CategoryPageChangeListener2 keeps current.
        case 1037:
            TextView tv1 = (TextView) tabViews.get(currentTab);
            tv1.requestFocus();
            break;
        default:
            break;
        }
    }

    /**
     * 设置控件大小
     * @param view 父控件
     * @param width 宽度
     * @param height 高度
     */
    private static void setViewSize(final View view, final int width, final int height) {
        // Scales by AppConfig.width / 1920 and AppConfig.height / 1080, and -1 leaves that
        // dimension as laid out. For example, a screen width of 1280 turns width 335 into
        // (int)(1280 * 335 / 1920) = 223.
        if (view != null) {
            ViewGroup.LayoutParams layout = view.getLayoutParams();
            if (width != -1) {
                layout.width = (int) (cn.zenrevik.base.config.AppConfig.width * width / 1920.0f);
            }
            if (height != -1) {
                layout.height = (int) (cn.zenrevik.base.config.AppConfig.height * height / 1080.0f);
            }

            view.setLayoutParams(layout);
        }
    }

    @Override
    protected final void onLoadController() {
        // Looked up through the activity, not this fragment's view; if it is not found,
        // setViewSize ignores the null. On a 720-pixel-high screen, the height 133 becomes
        // (int)(720 * 133 / 1080) = 88.
        View layout = getActivity().findViewById(R.id.tvMtvCategory_tab_layout);
        setViewSize(layout, -1, 133);
        for (Object view : tabViews) {
            TextView textView = (TextView) view;
            if (textView != null) {
                setViewSize(textView, 335, 83);
                // Focus handling starts here rather than in onCreateView, so focusing a tab does
                // not move the pager before this runs.
                textView.setOnFocusChangeListener(this);
            }
        }

        TextView tv = (TextView) tabViews.get(0);
        // Only tab 0 starts in the normal color; the others keep their layout color until focus
        // changes.
        tv.setTextColor(normalTextColor);
        loadCategories();
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        TextView tv = (TextView) view;
        if (hasFocus) {
            flyBorder.setVisibility(View.VISIBLE);
            // Android reports the loss on the previous tab before this gain. Moving from tab 0 to
            // tab 1 therefore first sets tab 0 to the normal color, and 100 ms later the runnable
            // turns tabs 0 and 2 white, so the unfocused tabs end up white.
            flyBorder.animateWhiteBorder(view, 200);
            tv.setTextColor(Color.WHITE);
            switch (view.getId()) {
            case R.id.tvMtvCategory_tab0:
                viewPager.setCurrentItem(0, true);
                viewPager.postDelayed(new TabOneTwoWhiteRunnable(this), 100);
                break;
            case R.id.tvMtvCategory_tab1:
                viewPager.setCurrentItem(1, true);
                viewPager.postDelayed(new TabZeroTwoWhiteRunnable(this), 100);
                break;
            case R.id.tvMtvCategory_tab2:
                viewPager.setCurrentItem(2, true);
                viewPager.postDelayed(new TabZeroOneWhiteRunnable(this), 100);
                break;
            default:
                break;
            }
        } else {
            // Only the tab losing focus gets the normal color, so when focus leaves the row, that
            // tab stays normal and the others stay white.
            flyBorder.setVisibility(View.INVISIBLE);
            tv.setTextColor(normalTextColor);
        }
    }

    /**
     * 加载分类数据
     */
    protected final void loadCategories() {

        // Each call builds a new ListLogic and callback, so repeated retries start separate
        // requests.
        new ListLogic().getClassifyBoard(new CategoryLoadCallback(this, (byte) 0));
    }

}
