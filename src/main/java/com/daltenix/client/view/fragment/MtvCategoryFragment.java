/*
 * Shows one tab's categories as an image grid, with focus, click and selection handled by the
 * helper listener classes, which read its package-private fields. Loading needs both the grid and
 * the items. If loadTab runs before these exist, it only records the tab. onActivityCreated then
 * loads that tab when it equals this fragment's own tab index. onActivityCreated also points the
 * grid's up, left and right focus at the tab labels, or at the category navigation button for the
 * first tab.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daltenix.client.R;
import com.daltenix.client.view.adapter.ImageGridAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.List;

/**
 * MTV分类Fragment
 */
public final class MtvCategoryFragment extends Fragment {

    /**
     * 分类列表控件
     */
    protected GridView gridView;

    /**
     * 分类列表数据
     */
    List items;

    /**
     * 分类数据适配器
     */
    private ImageGridAdapter adapter;

    /**
     * 当前标签下标
     */
    private int tabIndex;

    /**
     * 待处理的操作分类标签页
     */
    private int pendingTab;

    /**
     * 初始选中标记，该标记仅在第一次选中列表项时有效，第一次焦点移动进列表时会调用onItemSelected，本变量用于去除该次背景显示操作
     */
    boolean initialSelection = true;

    /**
     * 当前选中控件视图
     */
    View selectedView = null;

    /**
     * 列表项目焦点监听器，用于显示和隐藏焦点时图片背景
     */
    private View.OnFocusChangeListener focusListener = new ItemFocusChangeListener(this);

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mtv_category_type_layout,
                container, false);
        gridView = (GridView) view.findViewById(R.id.gvMtvCategoryType);
        // Image loading pauses while the grid scrolls or flings, and resumes afterwards.
        gridView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true));
        gridView.setOnItemClickListener(new ItemClickListener(this));
        gridView.setOnItemSelectedListener(new ItemSelectedListener(this));
        // The focus listener swaps cell backgrounds as the grid gains or loses focus, using the
        // view recorded by the selection listener.
        gridView.setOnFocusChangeListener(focusListener);
        return view;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For tab 2, right focus points at the grid itself, so pressing right from the last tab's
        // grid stays put. Indices outside 0 to 2 keep the default focus rules.
        switch (tabIndex) {
            case 0:
                gridView.setNextFocusUpId(R.id.tvMtvCategory_tab0);
                gridView.setNextFocusLeftId(R.id.rbMtvCategory);
                gridView.setNextFocusRightId(R.id.tvMtvCategory_tab1);
                break;
            case 1:
                gridView.setNextFocusUpId(R.id.tvMtvCategory_tab1);
                gridView.setNextFocusLeftId(R.id.tvMtvCategory_tab0);
                gridView.setNextFocusRightId(R.id.tvMtvCategory_tab2);
                break;
            case 2:
                gridView.setNextFocusUpId(R.id.tvMtvCategory_tab2);
                gridView.setNextFocusLeftId(R.id.tvMtvCategory_tab1);
                gridView.setNextFocusRightId(gridView.getId());
                break;
            default:
                break;
        }

        // Both fields start at 0, so tab 0 loads here even if loadTab was never called, provided
        // its items are set. Other tabs wait for a matching loadTab.
        if (pendingTab == tabIndex) {
            loadTab(pendingTab);
        }
    }

    /**
     * 设置分类列表数据集
     *
     * @param items 分类列表数据
     * @see MtvCategoryFragment#items 分类列表数据
     */
    public final void setItems(final List items) {
        this.items = items;
    }

    /**
     * 加载对应Tab数据
     *
     * @param tab Tab索引
     */
    public final void loadTab(final int tab) {
        // The tab is recorded first, so a call made before the grid or items exist is replayed by
        // onActivityCreated.
        pendingTab = tab;
        if (gridView != null && items != null) {
            // The inner adapter is built only once, with the items and tabIndex as they are at
            // that moment. The tab argument only sets pendingTab and never reaches the adapter.
            if (adapter == null) {
                adapter = new ImageGridAdapter(getActivity(), items,
                        new FadeInImageListener(), tabIndex);
            }
            // Each call makes a fresh fade-in wrapper around the same inner adapter, gives it the
            // grid, and then sets it as the grid's adapter.
            AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(this.adapter);
            adapter.setAbsListView(gridView);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * 设置分类标签索引，该索引为当前列表所关联的标签索引
     *
     * @param tabIndex 索引
     */
    public final void setTabIndex(final int tabIndex) {
        // This must be set before onActivityCreated, which uses it to choose the focus targets and
        // decide whether the pending load runs.
        this.tabIndex = tabIndex;
    }
}
