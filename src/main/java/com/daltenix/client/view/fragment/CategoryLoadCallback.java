/*
 * Receives the category request started by MtvCategoryFragment2.loadCategories and writes the
 * result into that fragment's views and lists. A usable page records a success analytics event,
 * reveals the tab row, divider and pager, fills tab titles and page items by index, and then loads
 * page 0. A null page or either failure callback records a failure event and calls hideAll.
 * onStart and onFinish only toggle the progress bar.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.CategoryImageObject;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * Switches the category page between its content and the retry view. Content stays hidden from
 * onFailure until a non-null page arrives.
 */
final class CategoryLoadCallback extends PagedDataCallback {
    
    private CategoryLoadCallback(MtvCategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    CategoryLoadCallback(MtvCategoryFragment2 fragment, byte unused) {
        this(fragment);
    }

    private MtvCategoryFragment2 fragment;

    @Override
    public final void onPageLoaded(final PagedData data) {
        // A null page or a null list counts as a failure, with the same reporting and retry view
        // as onFailure.
        if (data == null || data.data == null) {
            MobclickAgent.onEvent(fragment.getActivity(), "KS_UMENG_DOWN_SONGLIST", "0");
            hideAll();
            return;
        }

        // Uses the same event id as the failure paths, with label "1" instead of "0".
        MobclickAgent.onEvent(fragment.getActivity(), "KS_UMENG_DOWN_SONGLIST", "1");
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // GONE removes the retry region from layout, whereas hideAll hides the content with
        // INVISIBLE, which keeps its space so the layout does not shift.
        fragment.getActivity().findViewById(R.id.llMtvCategoryRequestFail).setVisibility(View.GONE);
        fragment.getActivity().findViewById(R.id.tvMtvCategory_tab_layout).setVisibility(View.VISIBLE);
        fragment.getActivity().findViewById(R.id.ivMtvCategoryDivide).setVisibility(View.VISIBLE);
        fragment.viewPager.setVisibility(View.VISIBLE);
        View categoryTabButton = fragment.getActivity().findViewById(R.id.rbMtvCategory);
        // Pressing right on the category button then moves focus to the first tab.
        categoryTabButton.setNextFocusRightId(((TextView) (fragment.tabViews.get(0))).getId());
        categoryTabButton.requestFocus();

        // Only indices that have both a tab and an entry are filled. With 3 tabs and 5 entries the
        // loop runs 3 times and the extra entries are dropped; with 2 entries, tab 2 keeps its old
        // title.
        int size = Math.min(fragment.tabViews.size(), data.data.size());
        for (int i = 0; i < size; i++) {
            CategoryImageObject category = (CategoryImageObject) data.data.get(i);
            TextView tv = (TextView) fragment.tabViews.get(i);
            tv.setText(category.name);

            MtvCategoryFragment categoryFragment = (MtvCategoryFragment) fragment.pageFragments.get(i);
            // A page with no fragment, or an entry with a null list, is skipped, so that page
            // keeps any earlier items.
            if (categoryFragment != null && category.categoryList != null) {
                categoryFragment.setItems(category.categoryList);
            }
        }

        // Runs even when the list is empty, and loads page 0 with index 0 whatever currentTab
        // holds.
        MtvCategoryFragment categoryFragment = (MtvCategoryFragment) fragment.pageFragments.get(0);
        categoryFragment.loadTab(0);

    }

    @Override
    public final void onFailure() {
        super.onFailure();
        MobclickAgent.onEvent(fragment.getActivity(), "KS_UMENG_DOWN_SONGLIST", "0");
        hideAll();
    }

    @Override
    public final void onFailure(final Throwable error, final String message) {
        super.onFailure(error, message);
        MobclickAgent.onEvent(fragment.getActivity(), "KS_UMENG_DOWN_SONGLIST", "0");
        hideAll();
    }

    @Override
    public final void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFinish() {
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }


    private void hideAll() {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.getActivity().findViewById(R.id.llMtvCategoryRequestFail).setVisibility(View.VISIBLE);
        fragment.getActivity().findViewById(R.id.tvMtvCategory_tab_layout).setVisibility(View.INVISIBLE);
        fragment.getActivity().findViewById(R.id.ivMtvCategoryDivide).setVisibility(View.INVISIBLE);
        fragment.viewPager.setVisibility(View.INVISIBLE);
        View categoryTabButton = fragment.getActivity().findViewById(R.id.rbMtvCategory);
        // Pressing right from the category button now leads to the retry view instead of the first
        // tab.
        categoryTabButton.setNextFocusRightId(fragment.requestFailView.getId());
        fragment.requestFailView.requestFocus();
    }
}
