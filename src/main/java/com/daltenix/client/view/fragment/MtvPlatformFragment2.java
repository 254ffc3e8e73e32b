/*
 * Runs a three-tab platform page much like MtvCategoryFragment2, but builds, sizes and wires every
 * tab in onCreateView and starts the category request before returning the view. The request goes
 * through CategoryDataCallback. The static showTabs and showRequestFail switch rootView between
 * the tab row with its pager and the retry button, and each also sets where focus goes from the
 * back button. Tab focus shows the border view, moves the pager and posts delayed runnables;
 * package-visible fields are shared with these helpers.
 */
package com.daltenix.client.view.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.view.widget.AnimationImageView;

import java.util.ArrayList;

public final class MtvPlatformFragment2 extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * 页面根控件
     */
    View rootView;

    /**
     * 刷新按钮
     */
    View requestFailView;

    /**
     * 分页面的tab列表
     */
    protected ArrayList<TextView> tabViews;

    /**
     * 分页面fragment列表
     */
    protected ArrayList<MtvPlatformFragment> pageFragments;

    /**
     * 活动焦点的白框
     */
    protected AnimationImageView flyBorder;

    /**
     * 分页面的viewpager
     */
    protected ViewPager viewPager;

    /**
     * progressBar控件
     */
    protected ProgressBar progressBar;

    /**
     * 当前选中索引
     */
    protected int currentTab = 0;

    /**
     * 显示分类标签页
     * @param fragment 页面
     */
    static void showTabs(final MtvPlatformFragment2 fragment) {
        // GONE removes the retry region from layout, while showRequestFail hides the tabs with
        // INVISIBLE, keeping their space.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.rootView.findViewById(R.id.llMtvPlatform_request_fail).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.tvMtvPlatform_tab_layout).setVisibility(View.VISIBLE);
        fragment.viewPager.setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.ivMtvPlatform_back).setNextFocusRightId(R.id.tvMtvPlatform_tab0);
        // Focus goes to the tab at currentTab, which starts at 0.
        fragment.tabViews.get(fragment.currentTab).requestFocus();
    }

    /**
     * 显示请求失败界面
     * @param fragment 页面
     */
    static void showRequestFail(final MtvPlatformFragment2 fragment) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.rootView.findViewById(R.id.llMtvPlatform_request_fail).setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.tvMtvPlatform_tab_layout).setVisibility(View.INVISIBLE);
        fragment.viewPager.setVisibility(View.INVISIBLE);
        // Sets the down direction, while showTabs sets right, so pressing down from the back
        // button reaches the retry button.
        fragment.rootView.findViewById(R.id.ivMtvPlatform_back).setNextFocusDownId(fragment.requestFailView.getId());
        fragment.requestFailView.requestFocus();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Assigned first because showTabs and showRequestFail look views up through rootView.
        rootView = inflater.inflate(R.layout.mtv_category_platform_layout, container, false);
        Resources res = getActivity().getResources();
        normalTextColor = res.getColor(R.color.page_tab_text_color);
        tabViews = new ArrayList();
        pageFragments = new ArrayList();

        flyBorder = (AnimationImageView) rootView.findViewById(R.id.ivMtvPlatform_anim_fly_boder);

        progressBar = (ProgressBar) rootView.findViewById(R.id.MtvPlatform_progressBar);

        viewPager = (ViewPager) rootView.findViewById(R.id.tvMtvPlatform_viewpager);
        viewPager.setOnPageChangeListener(new CategoryPageChangeListener(this));

        View returnButton = rootView.findViewById(R.id.ivMtvPlatform_back);
        returnButton.setOnClickListener(new PopBackClickListener(this));

        requestFailView = rootView.findViewById(R.id.btMtvPlatform_request_fail);
        requestFailView.setOnClickListener(new RefreshClickListener(this));

        // Tabs are added in index order 0 to 2, matching the setCurrentItem indices in
        // onFocusChange and the indices whitenOtherTabs skips.
        TextView tab0 = (TextView) rootView.findViewById(R.id.tvMtvPlatform_tab0);
        tab0.setOnFocusChangeListener(this);
        setViewSize(tab0, 170, 67);
        tabViews.add(tab0);

        TextView tab1 = (TextView) rootView.findViewById(R.id.tvMtvPlatform_tab1);
        tab1.setOnFocusChangeListener(this);
        setViewSize(tab1, 170, 67);
        tabViews.add(tab1);

        TextView tab2 = (TextView) rootView.findViewById(R.id.tvMtvPlatform_tab2);
        tab2.setOnFocusChangeListener(this);
        setViewSize(tab2, 170, 67);
        tabViews.add(tab2);

        // Called before rootView is returned, so the request starts during view creation; every
        // field the two static helpers read is already set above.
        loadCategories();

        return rootView;
    }

    /**
     * 设置控件大小
     * @param view 父控件
     * @param width 宽度
     * @param height 高度
     */
    private static void setViewSize(final View view, final int width, final int height) {
        // Unlike the category fragment's version, both dimensions are always scaled and -1 has no
        // special meaning. For example, on a 1280x720 screen 170x67 becomes 113x44.
        if (view != null) {
            ViewGroup.LayoutParams layout = view.getLayoutParams();
            layout.width = (int) (cn.zenrevik.base.config.AppConfig.width * width / 1920.0f);
            layout.height = (int) (cn.zenrevik.base.config.AppConfig.height * height / 1080.0f);
            view.setLayoutParams(layout);
        }
    }

    /**
     * 设置其它的tab块为白色
     * @param selectedTab 选中的tab索引
     */
    protected final void whitenOtherTabs(final int selectedTab) {
        // Any index outside 0 to size-1, such as -1, whitens every tab. With selectedTab 1 and
        // three tabs, tabs 0 and 2 turn white.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == selectedTab) {
                continue;
            }

            TextView tab = tabViews.get(i);
            tab.setTextColor(Color.WHITE);
        }
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final TextView tv = (TextView) view;
        if (hasFocus) {
            flyBorder.setVisibility(View.VISIBLE);
            // The border is moved through WhiteBorderRunnable 50 ms later, while the text turns
            // white at once; the page runnables follow after 100 ms.
            viewPager.postDelayed(new WhiteBorderRunnable(this, tv), 50);
            tv.setTextColor(Color.WHITE);

            switch (view.getId()) {
            case R.id.tvMtvPlatform_tab0:
                // Smooth-scrolls to the page with the tab's index.
                viewPager.setCurrentItem(0, true);

                viewPager.postDelayed(new ShowFirstPageRunnable(this), 100);

                break;
            case R.id.tvMtvPlatform_tab1:
                viewPager.setCurrentItem(1, true);
                viewPager.postDelayed(new ShowSecondPageRunnable(this), 100);

                break;
            case R.id.tvMtvPlatform_tab2:
                viewPager.setCurrentItem(2, true);
                viewPager.postDelayed(new ShowThirdPageRunnable(this), 100);

                break;
            default:
                break;
            }
        } else {
            flyBorder.setVisibility(View.INVISIBLE);
            // Losing focus hides the border and returns only this tab to the normal color.
            tv.setTextColor(normalTextColor);
        }
    }

    /**
     * 加载分类数据
     */
    final void loadCategories() {
        // Builds a new ListLogic and CategoryDataCallback per call, so each call starts a separate
        // request.
        new ListLogic().getClassifyBoard(new CategoryDataCallback(this, (byte) 0));
    }

    /**
     * 普通的文本颜色
     */
    private int normalTextColor;
}
