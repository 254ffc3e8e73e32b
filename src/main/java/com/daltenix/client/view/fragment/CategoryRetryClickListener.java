/*
 * Reruns MtvCategoryFragment2.loadCategories when the retry view is clicked, starting a new
 * request with a new callback.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class CategoryRetryClickListener implements View.OnClickListener {
    
    CategoryRetryClickListener(MtvCategoryFragment2 fragment) {
        this.fragment = fragment;
    }
    private MtvCategoryFragment2 fragment;

    @Override
    public final void onClick(final View view) {
        fragment.loadCategories();
    }

}
