/*
 * Implements OnTabSelectedListener by ignoring every tag it is given.
 */
package com.daltenix.client.view.fragment;

final class NoOpTabSelectedListener implements OnTabSelectedListener {
    @Override
    public final void onTabSelected(String tag) {
        // 空实现
    }
}
