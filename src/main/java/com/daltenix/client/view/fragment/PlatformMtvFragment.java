/*
 * Shows queued and sung songs on two tabs over a ViewPager, with its own layout ids and the
 * PrepareSingFragment2 and AlreadySingFragment2 pages, and without action buttons. Tab focus moves
 * the pager through PlatformTabFocusChangeListener. Page selection records currentPage through
 * PlatformPageChangeListener. While its view exists the fragment listens to PlaylistManager and
 * refreshes the child lists and tab counts on each change. resetFocus returns to the first page
 * with its tab focused.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistListener;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.view.widget.AnimationImageView;

import java.util.ArrayList;

public final class PlatformMtvFragment extends BaseFragment implements PlaylistListener {

    ViewPager pager;
    AnimationImageView flyBorder;
    TextView prepareSingTab;
    TextView alreadySingTab;
    /**
     * Read by position in PlatformPagerAdapter: 0 is the prepare page and 1 the already-sung page.
     */
    ArrayList pages = new ArrayList(2);
    private PrepareSingFragment2 prepareSingFragment;
    private AlreadySingFragment2 alreadySingFragment;
    /**
     * Written by PlatformPageChangeListener; focusCurrentTab acts only while it is 0.
     */
    int currentPage = 0;
    int tabTextColor;

    /** Always applies 170x67 scaled from a 1920x1080 screen; the size arguments are ignored. */
    private static void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams para = view.getLayoutParams();
            // Example: on a 1280 wide screen the width is 170 * 1280 / 1920 = 113.
            para.width = (int) (cn.zenrevik.base.config.AppConfig.width * 170 / 1920f);
                para.height = (int) (cn.zenrevik.base.config.AppConfig.height * 67 / 1080f);
            view.setLayoutParams(para);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.ordered_platform_mtv_layout, container, false);
        // Unlike the ordered screen, the tabs get no counts here; their text changes only on the
        // first queue or history change.
        prepareSingTab = (TextView) lay.findViewById(R.id.platformrbPrepareSing);
        alreadySingTab = (TextView) lay.findViewById(R.id.platformrbAlreadySing);
        flyBorder = (AnimationImageView) lay.findViewById(R.id.platformordered_anim_fly_boder);
        flyBorder.setImageResource(R.drawable.fly_border_anim);
        pager = (ViewPager) lay.findViewById(R.id.platformvpOrder_viewpager);
        // A view made again keeps the pages of the first one.
        if (pages.isEmpty()) {
            alreadySingFragment = new AlreadySingFragment2();
            prepareSingFragment = new PrepareSingFragment2();
            pages.add(prepareSingFragment);
            pages.add(alreadySingFragment);
        }
        prepareSingTab.setOnFocusChangeListener(tabFocusListener);
        alreadySingTab.setOnFocusChangeListener(tabFocusListener);
        pager.setAdapter(new PlatformPagerAdapter(this, getChildFragmentManager()));
        pager.setOnPageChangeListener(new PlatformPageChangeListener(this));
        // Restored by PlatformTabFocusChangeListener when a tab loses focus.
        tabTextColor = getActivity().getResources().getColor(R.color.page_tab_text_color);
        // Removed again in onDestroyView.
        PlaylistManager.getInstance().addListener(this);
        return lay;
    }

    @Override
    public final void onDestroyView() {
        PlaylistManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private View.OnFocusChangeListener tabFocusListener = new PlatformTabFocusChangeListener(this);

    @Override
    protected final void onLoadController() {
        super.onLoadController();
        setViewSize(prepareSingTab, 170, 67);
        setViewSize(alreadySingTab, 170, 67);
    }

    @Override
    public void onSongChanged(Mtv newSong) {
    }

    @Override
    public final void onQueueChanged() {
        // Each step is guarded, so a change that arrives before the pages or tabs exist is
        // skipped.
        if (prepareSingFragment != null) {
            prepareSingFragment.refreshList();
        }
        if (prepareSingTab != null) {
            prepareSingTab.setText("待唱歌曲 " + PlaylistManager.getInstance().getQueueSize());
        }
    }

    @Override
    public final void onHistoryChanged() {
        if (alreadySingFragment != null) {
            alreadySingFragment.refreshList();
        }
        if (alreadySingTab != null) {
            alreadySingTab.setText("已唱歌曲 " + PlaylistManager.getInstance().getHistorySize());
        }
    }

    /**
     * The key argument is not used. Focus goes to the prepare tab only when the tab exists and the
     * pager is on page 0.
     */
    public final void focusCurrentTab(int key) {
        if (prepareSingTab != null && currentPage == 0) {
            prepareSingTab.requestFocus();
        }
    }

    /**
     * Back to the first page (待唱歌曲) with focus on its tab; the player calls this before it
     * shows the list.
     */
    public final void resetFocus() {
        // When the page actually changes, selecting page 0 runs PlatformPageChangeListener, which
        // sets currentPage to 0. focusCurrentTab then focuses the tab even if the pager was
        // already on that page.
        if (pager != null) {
            pager.setCurrentItem(0);
        }
        focusCurrentTab(0);
    }

	@Override
	public final void show() {
		// Both labels turn white; a tab goes back to tabTextColor only when it loses focus.
		prepareSingTab.setTextColor(Color.WHITE);
		alreadySingTab.setTextColor(Color.WHITE);
	}

}
