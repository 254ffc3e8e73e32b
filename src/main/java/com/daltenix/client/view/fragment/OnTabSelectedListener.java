package com.daltenix.client.view.fragment;

/**
 * 标签切换事件
 */
public interface OnTabSelectedListener {
    /**
     * 通知标签切换事件
     * @param tag 标签
     */
    void onTabSelected(String tag);
}
