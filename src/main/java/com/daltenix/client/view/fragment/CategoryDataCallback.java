/*
 * Handles the category request for an MtvPlatformFragment2. It shows the owner's progress bar
 * while the request runs. On success it rebuilds one MtvPlatformFragment per tab, names the tabs
 * from the categories, installs a new pager adapter and shows the tabs. A null page, a null list
 * and both failure callbacks show the owner's failure state instead. Each outcome sends an
 * analytics event with value "1" for success or "0" for failure. The callback reads and writes the
 * owner's fields directly, so the owner's tab views, pager and progress bar must exist by the time
 * these callbacks run.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.bean.CategoryImageObject;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.daltenix.client.view.adapter.PagerFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 分类信息回调函数
 */
final class CategoryDataCallback extends PagedDataCallback {

    /**
     * 分类Fragment
     */
    private MtvPlatformFragment2 owner;

    /**
     * 默认构造函数
     *
     * @param owner 分类Fragment
     * @see CategoryDataCallback#owner
     */
    CategoryDataCallback(final MtvPlatformFragment2 owner, final byte unused) {
        this.owner = owner;
    }

    @Override
    public final void onPageLoaded(final PagedData data) {
        // A page whose data.data is null counts as a failure, just like a failed request.
        if (data != null && data.data != null) {
            MobclickAgent.onEvent(owner.getActivity(), "KS_UMENG_DOWN_SONGLIST", "1");
            // One page fragment is created per tab, however many categories arrived. Fragment i
            // gets focus-down id i and focus-up pointing at tab i. A reload replaces the old pages.
            owner.pageFragments.clear();
            for (int i = 0; i < owner.tabViews.size(); i++) {
                MtvPlatformFragment fragment = new MtvPlatformFragment();
                fragment.setFocusDownId(i);
                fragment.setNextFocusUpId(owner.tabViews.get(i).getId());
                owner.pageFragments.add(fragment);
            }
            // Tabs and categories are paired by index only up to the shorter list. With 3 tabs and
            // 5 categories, categories 0 to 2 are used. With 3 tabs and 2 categories, tab 2 keeps
            // its old text and its fragment gets no platforms.
            int min = Math.min(owner.tabViews.size(), data.data.size());
            for (int i = 0; i < min; i++) {
                CategoryImageObject o = (CategoryImageObject) data.data.get(i);
                owner.tabViews.get(i).setText(o.name);
                MtvPlatformFragment fragment = owner.pageFragments.get(i);
                if (fragment != null) {
                    // A category with a null list leaves its fragment without platforms.
                    if (o.categoryList != null) {
                        fragment.setPlatforms(o.categoryList);
                    }
                }
            }

            // The adapter is replaced only after every page fragment exists. It uses the owner's
            // child fragment manager because the pages live inside the owner.
            owner.viewPager.setAdapter(new PagerFragmentAdapter(owner
                    .getChildFragmentManager(), owner.pageFragments));

            MtvPlatformFragment2.showTabs(owner);
        } else {
            MobclickAgent.onEvent(owner.getActivity(), "KS_UMENG_DOWN_SONGLIST", "0");
            MtvPlatformFragment2.showRequestFail(owner);
        }
    }

    @Override
    public final void onFailure() {
        // No data ends in the empty state.
        super.onFailure();
        MobclickAgent.onEvent(owner.getActivity(), "KS_UMENG_DOWN_SONGLIST", "0");
        MtvPlatformFragment2.showRequestFail(owner);
    }

    @Override
    public final void onFailure(final Throwable t, final String error) {
        super.onFailure(t, error);
        MobclickAgent.onEvent(owner.getActivity(), "KS_UMENG_DOWN_SONGLIST", "0");
        MtvPlatformFragment2.showRequestFail(owner);
    }

    @Override
    public final void onStart() {
        // The bar is shown when the request starts and hidden again in onFinish with INVISIBLE,
        // which keeps its layout space.
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFinish() {
        owner.progressBar.setVisibility(View.INVISIBLE);
    }
}
